/*
 * Adds an onResult default that just forwards to the SmartRefreshLayout onLoadMore callback.
 */
package unnamed;

public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
    default void onResult(com.scwang.smart.refresh.layout.api.RefreshLayout layout) { onLoadMore(layout); }
}
