/*
 * Shows a seconds countdown in a text view, playing a tick sound and an animation each second,
 * then hides the view and notifies a listener. start queues one run per second of a shared
 * runnable on the handler. Each run reads and decrements remainingSeconds. release cancels the
 * queued runs and frees the sound.
 */
package selfie.camera.photo.effects.smart.collage.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import selfie.camera.photo.effects.smart.collage.R;

public class CountdownTimer {
    private TextView textView;
    private int seconds;
    private int remainingSeconds;
    private Handler handler = new Handler();
    private Animation animation;
    private OnFinishListener listener;
    MediaPlayer tickSound;

    /**
     * With seconds 3, the runs at 0, 1000 and 2000 ms show 3, 2 and 1. The run at 3000 ms finds 0,
     * hides the view and notifies the listener.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds > 0) {
                tickSound.start();
                textView.setText(remainingSeconds + "");
                textView.startAnimation(animation);
                remainingSeconds--;
            } else {
                textView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onCountdownFinished(CountdownTimer.this);
                }
            }
        }
    };

    public interface OnFinishListener {
        void onCountdownFinished(CountdownTimer timer);
    }

    public CountdownTimer(TextView textView, int seconds, Context context) {
        tickSound = MediaPlayer.create(context, R.raw.timing);
        this.textView = textView;
        this.seconds = seconds;
        this.animation = new AlphaAnimation(1.0f, 0.0f);
        this.animation.setDuration(1000);
    }

    /**
     * A zero duration becomes one second, so the effect spans the gap between ticks.
     */
    public void setAnimation(Animation animation) {
        this.animation = animation;
        if (this.animation.getDuration()==0){
            this.animation.setDuration(1000);
        }
    }

    public void setListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void setSeconds(int seconds){
        this.seconds = seconds;
    }

    /**
     * Stops the ticks and releases the tick sound; the timer is not used again.
     */
    public void release() {
        // Pending ticks are removed first so that no queued run can start the sound after it is
        // released.
        handler.removeCallbacks(tickRunnable);
        tickSound.release();
    }

    public void start() {
        // Cancel any pending ticks
        handler.removeCallbacks(tickRunnable);
        textView.setText(seconds + "");
        textView.setVisibility(View.VISIBLE);

        // Start the new countdown
        remainingSeconds = seconds;
        handler.post(tickRunnable);
        // Together with the immediate post above, this queues seconds plus one runs, and the last
        // of them is the finishing run.
        for (int i = 1; i <= seconds; i++) {
            handler.postDelayed(tickRunnable, 1000 * i);
        }
    }
}
