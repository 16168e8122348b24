/*
 * Turns each ViewPager2 scroll callback into calls on a PageTransformer. It makes one call for
 * every child the layout manager currently holds, passing that page's offset from the scrolled
 * position. Nothing happens until setTransformer supplies a transformer, and the page-selected and
 * scroll-state callbacks do nothing.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Locale;

/**
 * An {@link ViewPager2.OnPageChangeCallback} which will call a {@link ViewPager2.PageTransformer}.
 */
public final class PageTransformerWrapper extends ViewPager2.OnPageChangeCallback {

    public final LinearLayoutManager layoutManager;
    public ViewPager2.PageTransformer transformer;

    public PageTransformerWrapper(LinearLayoutManager lm) {
        layoutManager = lm;
    }

    public ViewPager2.PageTransformer getTransformer() {
        return transformer;
    }

    public void setTransformer(ViewPager2.PageTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
        if (transformer == null) {
            return;
        }

        float transformOffset = -positionOffset;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View view = layoutManager.getChildAt(i);
            if (view == null) {
                throw new IllegalStateException(String.format(Locale.US, "LayoutManager returned a null child at pos %d/%d while transforming pages", i, layoutManager.getChildCount()));
            }
            int currentPos = layoutManager.getPosition(view);

            // The offset is the child's adapter position minus the current page, less the fraction
            // scrolled. At position 3 with positionOffset 0.25, the child at 4 gets 0.75 and the
            // child at 3 gets -0.25.
            float viewOffset = currentPos - position + transformOffset;
            transformer.transformPage(view, viewOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
