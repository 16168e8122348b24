/*
 * Reserves space above list rows in getItemOffsets and paints into that space in onDraw. Position
 * 0 gets a 40dp band that holds the title; each later row gets a gap of dividerHeight px filled
 * with a light grey bar. Both methods key off the adapter position, so the title follows the first
 * item, not the first visible child.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a title above the first row of a vertical list and a thin divider between the rows.
 * Arguments: divider height in px, title left padding in dp, title colour, title size in sp, title.
 * An empty list shows no title.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {
    private static final int TITLE_HEIGHT_DP = 40;
    private final int dividerHeight;
    private final int paddingLeftDp;
    private final int textSizeSp;
    private final String title;
    /**
     * The text size is set on this paint in onDraw, because converting sp needs the list's display
     * metrics.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();

    public TitleItemDecoration(int dividerHeight, int paddingLeftDp, int textColor, int textSizeSp, String title) {
        this.dividerHeight = dividerHeight;
        this.paddingLeftDp = paddingLeftDp;
        this.textSizeSp = textSizeSp;
        this.title = title;
        textPaint.setColor(textColor);
        dividerPaint.setColor(Color.parseColor("#EEEEEE"));
    }

    private float toPx(RecyclerView parent, int unit, int value) {
        return TypedValue.applyDimension(unit, value, parent.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with NO_POSITION, such as those being removed, get no offset.
        if (position == 0) {
            outRect.top = (int) toPx(parent, TypedValue.COMPLEX_UNIT_DIP, TITLE_HEIGHT_DP);
        } else if (position > 0) {
            outRect.top = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == 0) {
                float titleHeight = toPx(parent, TypedValue.COMPLEX_UNIT_DIP, TITLE_HEIGHT_DP);
                textPaint.setTextSize(toPx(parent, TypedValue.COMPLEX_UNIT_SP, textSizeSp));
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                // Centres the text vertically in the band. The band's midpoint is half its height
                // above the row, and ascent is negative, so subtracting half of ascent plus
                // descent moves the baseline down. For example, with a band of 80px, top 200,
                // ascent -30 and descent 8: 200 - 40 + 11 = 171.
                float baseline = child.getTop() - titleHeight / 2 - (metrics.ascent + metrics.descent) / 2;
                c.drawText(title, left + toPx(parent, TypedValue.COMPLEX_UNIT_DIP, paddingLeftDp), baseline, textPaint);
            } else if (position > 0) {
                // The bar fills exactly the gap reserved in getItemOffsets and runs between the
                // list's left and right padding.
                c.drawRect(left, child.getTop() - dividerHeight, right, child.getTop(), dividerPaint);
            }
        }
    }
}
