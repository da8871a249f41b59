/*
 * Builds and starts a one-shot animation that moves one view onto the position of another while
 * shrinking it to a tenth of its size. Start and end are reported to an optional Listener. The
 * activity, the moving view and the target view must all be set before startAnimation; the
 * duration defaults to 500 ms.
 */
package shop.core.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

// Moves a view onto another one (e.g. the cart icon) while shrinking it
public class FlyAnimation {
    public interface Listener {
        void OnEnd(Animator animation);

        void OnStart(Animator animation);
    }

    private Activity activity;
    private View animView;
    private View destView;
    private int duration = 500;
    private Listener listener;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAnimView(View animView) {
        this.animView = animView;
    }

    public void setDestView(View destView) {
        this.destView = destView;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAnimationListener(Listener listener) {
        this.listener = listener;
    }

    public void startAnimation() {
        int[] from = new int[2];
        int[] to = new int[2];
        // Both positions are window coordinates of the views' top-left corners, so each
        // translation is their difference, e.g. moving from (100,800) to (900,60) gives +800 and
        // -740.
        animView.getLocationInWindow(from);
        destView.getLocationInWindow(to);
        animView.setVisibility(View.VISIBLE);
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(animView, "translationX", to[0] - from[0]),
                ObjectAnimator.ofFloat(animView, "translationY", to[1] - from[1]),
                ObjectAnimator.ofFloat(animView, "scaleX", 1f, 0.1f),
                ObjectAnimator.ofFloat(animView, "scaleY", 1f, 0.1f));
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) listener.OnStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.OnEnd(animation);
            }
        });
        // runOnUiThread runs the start at once when already on the UI thread and otherwise posts
        // it there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                set.start();
            }
        });
    }
}
