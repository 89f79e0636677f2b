// Stand-in for Lottie's animation view: an ImageView whose animation is a repeating fade pulse.
package com.airbnb.lottie;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private final ObjectAnimator pulse = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.5f);

    public LottieAnimationView(Context context) { this(context, null); }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pulse.setDuration(800);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
    }

    /**
     * Ignored while the animation is running, where Lottie restarts from the first frame.
     */
    public void playAnimation() { if (!pulse.isStarted()) pulse.start(); }

    public void cancelAnimation() { pulse.cancel(); setAlpha(1f); }

    public boolean isAnimating() { return pulse.isStarted(); }
}
