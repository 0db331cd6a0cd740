/*
 * Adds nothing to View.DragShadowBuilder: the base class sizes and draws the shadow from the view
 * passed in.
 */
package selfie.camera.photo.effects.smart.collage.util;

import android.view.View;

/**
 * The shadow of a collage cell while it is dragged onto another: the cell as it looks.
 */
public class ViewDragShadow extends View.DragShadowBuilder {

    public ViewDragShadow(View view) {
        super(view);
    }
}
