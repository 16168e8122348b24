package com.bridalia.honeypomelo.adapter.base;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Vertical GridLayoutManager with the given number of columns (the reading-taste grid).
 */
public class XGridLayoutManager extends GridLayoutManager {
    /**
     * The grid is vertical and not reversed, the defaults of this constructor.
     */
    public XGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
