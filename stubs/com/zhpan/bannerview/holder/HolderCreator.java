// Stand-in for BannerViewPager's HolderCreator (com.zhpan.bannerview, not served here): makes the
// holder for each banner page.
package com.zhpan.bannerview.holder;

public interface HolderCreator<VH extends ViewHolder<?>> {
    VH createViewHolder();
}
