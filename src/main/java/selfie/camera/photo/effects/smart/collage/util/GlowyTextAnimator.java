/*
 * Makes a text view pulse by redrawing its shadow layer on a handler loop. The radius moves one
 * unit per frame between minRadius and maxRadius and reverses at each bound. The constructor
 * checks the view, picks the starting radius and starts the loop. stopGlow removes the queued
 * frame to end it.
 */
package selfie.camera.photo.effects.smart.collage.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class GlowyTextAnimator {

    private View view;
    private Handler handler;
    private float minRadius, maxRadius, startRadius;
    /**
     * Here shadowRadius starts as 0 because startRadius is not yet set; the constructor later
     * assigns the real start.
     */
    private float shadowRadius = startRadius, shadowDx = 0f, shadowDy = 0f;
    private int shadowColor = Color.WHITE;
    private boolean increasing = true;
    private int frameDelay;

    public GlowyTextAnimator(Activity act, Context context,final View view, float minRadius, float maxRadius, float startRadius, int color, int frameDelay) {
        this.view = view;
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;
        this.startRadius = startRadius;
        this.shadowColor = color;
        this.frameDelay = frameDelay;

        if (!(view instanceof TextView) && !(view instanceof Button)) {
            Toast.makeText(context, view.getClass().getName() + " view does not support Glowy Text Animation.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (startRadius < minRadius || startRadius > maxRadius) {
            // Picks a whole radius in [min, max]. With min 2 and max 6, nextInt(5) gives 0 to 4,
            // and adding 2 gives 2 to 6. The truncated max must not be below the truncated min, or
            // nextInt throws.
            this.startRadius = new Random().nextInt(((int) this.maxRadius - (int) this.minRadius) + 1) + (int) this.minRadius;
        }
        shadowRadius = this.startRadius;
        // frameDelay counts in units of 25 ms, so a value of 2 gives a 50 ms frame.
        this.frameDelay *= 25;

        startGlow();
    }

    private Runnable glowRunnable;

    private void startGlow() {
        handler = new Handler();
        glowRunnable = new Runnable() {
            @Override
            public void run() {
                if (view instanceof TextView) {
                    ((TextView) view).setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                } else if (view instanceof Button) {
                    ((Button) view).setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                }
                // At a bound, one frame only flips direction, so the radius is drawn at that bound
                // for two frames in a row.
                if (increasing) {
                    if (shadowRadius < maxRadius) {
                        shadowRadius += 1;
                    } else {
                        increasing = false;
                    }
                } else {
                    if (shadowRadius > minRadius) {
                        shadowRadius -= 1;
                    } else {
                        increasing = true;
                    }
                }
                // Each frame queues the next one, so the loop runs until stopGlow removes it.
                handler.postDelayed(this, frameDelay);
            }
        };
        handler.postDelayed(glowRunnable, frameDelay); // Start the animation
    }

    public void stopGlow() {
        // a view that is not text never started the glow
        if (handler != null) {
            handler.removeCallbacks(glowRunnable);
        }
    }
}
