package unnamed;

/**
 * Single-method callback that receives the RefreshLayout it reports on.
 */
public interface OnLoadMoreListener {
    void onResult(RefreshLayout layout);
}
