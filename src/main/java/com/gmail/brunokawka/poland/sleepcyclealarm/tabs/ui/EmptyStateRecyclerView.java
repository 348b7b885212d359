/*
 * Inflatable RecyclerView that has only the constructor layout inflation calls and adds no
 * behaviour of its own.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.tabs.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class EmptyStateRecyclerView extends RecyclerView {

    public EmptyStateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
