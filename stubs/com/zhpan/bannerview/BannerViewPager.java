// Stand-in for BannerViewPager (com.zhpan.bannerview), which no registry here serves: a banner of
// the given items on a ViewPager2, with auto play, looping, rounded corners, a page indicator and
// page clicks, through the setters the project calls.
package com.zhpan.bannerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerViewPager<T, VH extends ViewHolder<T>> extends FrameLayout {

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final List<T> items = new ArrayList<>();
    private ViewPager2 pager;
    private Indicator indicator;
    private HolderCreator<VH> holderCreator;
    private OnPageClickListener clickListener;
    private boolean autoPlay;
    private boolean canLoop;
    private int interval = 3000;
    private int scrollDuration = 500;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            showNext();
            startLoop();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new Indicator(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = lp.leftMargin = lp.rightMargin = dp(10);
        addView(indicator, lp);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicator.select(realPosition(position));
            }
        });
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /** Only PageStyle.NORMAL (0), the one every caller asks for, is drawn. */
    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        return this;
    }

    public BannerViewPager<T, VH> setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        return this;
    }

    public BannerViewPager<T, VH> setRoundCorner(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        indicator.normalWidth = normalWidth;
        indicator.checkedWidth = checkedWidth;
        indicator.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderGap(int gap) {
        indicator.gap = gap;
        indicator.requestLayout();
        return this;
    }

    /** IndicatorStyle: CIRCLE 0, DASH 2, ROUND_RECT 4. */
    public BannerViewPager<T, VH> setIndicatorStyle(int style) {
        indicator.style = style;
        indicator.requestLayout();
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorHeight(int height) {
        indicator.height = height;
        indicator.requestLayout();
        return this;
    }

    /** IndicatorGravity: CENTER 0, START 2, END 4. */
    public BannerViewPager<T, VH> setIndicatorGravity(int gravity) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | (gravity == 2 ? Gravity.START : gravity == 4 ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        indicator.setLayoutParams(lp);
        return this;
    }

    /** Only IndicatorSlideMode.NORMAL (0), the one every caller asks for: the mark jumps to the new page. */
    public BannerViewPager<T, VH> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicator.normalColor = normalColor;
        indicator.checkedColor = checkedColor;
        indicator.invalidate();
        return this;
    }

    public BannerViewPager<T, VH> setOnPageClickListener(OnPageClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public void create(List<T> data) {
        stopLoop();
        items.clear();
        items.addAll(data);
        pager.setAdapter(new PageAdapter());
        if (isLooping()) {
            int middle = Integer.MAX_VALUE / 2;
            pager.setCurrentItem(middle - middle % items.size(), false);
        }
        indicator.count = items.size();
        indicator.select(realPosition(pager.getCurrentItem()));
        indicator.requestLayout();
        startLoop();
    }

    private boolean isLooping() {
        return canLoop && items.size() > 1;
    }

    private int realPosition(int position) {
        return items.isEmpty() ? 0 : position % items.size();
    }

    private void startLoop() {
        removeCallbacks(next);
        if (autoPlay && items.size() > 1 && isAttachedToWindow()) {
            postDelayed(next, interval);
        }
    }

    private void stopLoop() {
        removeCallbacks(next);
    }

    private void showNext() {
        int current = pager.getCurrentItem();
        int target = isLooping() ? current + 1 : (current + 1) % items.size();
        if (target < current || pager.getWidth() == 0 || pager.isFakeDragging()) {
            pager.setCurrentItem(target, true);
            return;
        }
        // A fake drag over one page width lets the page change take scrollDuration.
        final int width = pager.getWidth();
        final int[] dragged = {0};
        ValueAnimator animator = ValueAnimator.ofInt(0, width);
        animator.setDuration(scrollDuration);
        animator.addUpdateListener(a -> {
            int value = (int) a.getAnimatedValue();
            if (pager.isFakeDragging()) {
                pager.fakeDragBy(-(value - dragged[0]));
            }
            dragged[0] = value;
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (pager.isFakeDragging()) {
                    pager.endFakeDrag();
                }
            }
        });
        pager.beginFakeDrag();
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class Page extends RecyclerView.ViewHolder {
        final VH holder;

        Page(View itemView, VH holder) {
            super(itemView);
            this.holder = holder;
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<Page> {
        @Override
        public Page onCreateViewHolder(ViewGroup parent, int viewType) {
            VH holder = holderCreator.createViewHolder();
            View view = LayoutInflater.from(parent.getContext()).inflate(holder.getLayoutId(), parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new Page(view, holder);
        }

        @Override
        public void onBindViewHolder(Page page, int position) {
            final int real = realPosition(position);
            page.holder.onBind(page.itemView, items.get(real), real, items.size());
            page.itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onPageClick(real);
                }
            });
        }

        @Override
        public int getItemCount() {
            return isLooping() ? Integer.MAX_VALUE : items.size();
        }
    }

    /** The row of marks under the pages: the selected page's mark is wider and in the checked colour. */
    private class Indicator extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int count;
        int selected;
        int style;
        int normalWidth = dp(8);
        int checkedWidth = dp(8);
        int gap = dp(8);
        int height;
        int normalColor = 0x88FFFFFF;
        int checkedColor = 0xFFFFFFFF;

        Indicator(Context context) {
            super(context);
        }

        void select(int position) {
            selected = position;
            invalidate();
        }

        private int markHeight() {
            return style == 0 || height == 0 ? Math.max(normalWidth, checkedWidth) : height;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = count <= 1 ? 0 : (count - 1) * (normalWidth + gap) + checkedWidth;
            setMeasuredDimension(width, count <= 1 ? 0 : markHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int h = markHeight();
            float left = 0;
            for (int i = 0; i < count; i++) {
                int w = i == selected ? checkedWidth : normalWidth;
                paint.setColor(i == selected ? checkedColor : normalColor);
                if (style == 0) {
                    canvas.drawCircle(left + w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
                } else {
                    float radius = style == 4 ? h / 2f : 0f;
                    canvas.drawRoundRect(left, 0, left + w, h, radius, radius, paint);
                }
                left += w + gap;
            }
        }
    }
}
