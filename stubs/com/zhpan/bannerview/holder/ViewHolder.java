// Stand-in for BannerViewPager's ViewHolder (com.zhpan.bannerview, not served here): the layout of
// a banner page and how an item is bound to it.
package com.zhpan.bannerview.holder;

import android.view.View;

public interface ViewHolder<T> {
    int getLayoutId();

    void onBind(View itemView, T data, int position, int size);
}
