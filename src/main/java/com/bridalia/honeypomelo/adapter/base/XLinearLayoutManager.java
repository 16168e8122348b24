package com.bridalia.honeypomelo.adapter.base;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager of the sort pages' ranking list.
 */
public class XLinearLayoutManager extends LinearLayoutManager {
    /**
     * The list is vertical and not reversed, the LinearLayoutManager defaults.
     */
    public XLinearLayoutManager(Context context) {
        super(context);
    }
}
