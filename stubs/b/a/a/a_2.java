// Stand-in for the shrunk view-animation library: a_3 composes a technique, a repeat count and a
// duration, and a(View) builds the ObjectAnimator set that plays it on that view.
package b.a.a;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class a_2 {
    public static class a_3 {
        b_2.a_2 technique = b_2.a_2.FADE_IN;
        int repeat;
        long duration = 1000L;

        public a_3 a(b_2.a_2 technique) {
            this.technique = technique;
            return this;
        }

        public a_3 a(int repeat) {
            this.repeat = repeat;
            return this;
        }

        public a_3 a(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimatorSet a(View view) {
            ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            fade.setRepeatCount(repeat);
            AnimatorSet set = new AnimatorSet();
            if (technique == b_2.a_2.SLIDE_UP) {
                ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationY", view.getHeight() + 1f, 0f);
                slide.setRepeatCount(repeat);
                set.playTogether(fade, slide);
            } else {
                set.play(fade);
            }
            set.setDuration(duration);
            return set;
        }
    }
}
