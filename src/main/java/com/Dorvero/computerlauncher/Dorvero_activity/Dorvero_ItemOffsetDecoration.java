/*
 * Gives every RecyclerView item the same padding on all four sides, taken either as raw pixels or
 * from a dimension resource.
 */
package com.Dorvero.computerlauncher.Dorvero_activity;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class Dorvero_ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int mItemOffset;

    public Dorvero_ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }

    public Dorvero_ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each item gets the offset on every side, so neighbours end up twice as far apart: an
        // offset of 8 px leaves 16 px between items and 8 px at the list edges.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
