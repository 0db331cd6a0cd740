/*
 * Spaces RecyclerView items evenly by giving each item half the spacing on every side and the list
 * the same half as padding. With spacing 10, items are 5 + 5 = 10 apart and 10 from the edges.
 */
package selfie.camera.photo.effects.smart.collage.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int halfSpacing;

    public SpacingItemDecoration(int spacing) {
        this.halfSpacing = spacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Padding is applied only when it differs, not again for every item.
        if (parent.getPaddingLeft() != halfSpacing) {
            parent.setPadding(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
            parent.setClipToPadding(false);
        }
        outRect.top = halfSpacing;
        outRect.bottom = halfSpacing;
        outRect.left = halfSpacing;
        outRect.right = halfSpacing;

    }
}
