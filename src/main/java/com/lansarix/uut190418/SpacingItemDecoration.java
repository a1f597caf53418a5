package com.lansarix.uut190418;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Gives each item of a RecyclerView the same spacing on every side, given in dp. */
final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
  private final int spacing;

  SpacingItemDecoration(Context context, float dp) {
    spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        context.getResources().getDisplayMetrics()));
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    outRect.set(spacing, spacing, spacing, spacing);
  }
}
