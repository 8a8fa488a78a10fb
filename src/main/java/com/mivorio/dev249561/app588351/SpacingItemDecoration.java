/*
 * Converts a dp spacing into pixels once, then gives every RecyclerView item the same inset on all
 * four sides.
 */
package com.mivorio.dev249561.app588351;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves half the spacing on each side of every item, so neighbouring items are the whole spacing
 * apart.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingItemDecoration(Context context, float spacingDp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
        // Example: 6 dp at density 1.5 is 9 px, halved to 4.5 and rounded to 5, so neighbours end
        // up 10 px apart while items at the list's edge get only the half.
        this.halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(this.halfSpacing, this.halfSpacing, this.halfSpacing, this.halfSpacing);
    }
}
