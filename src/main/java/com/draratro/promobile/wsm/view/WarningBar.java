/*
 * Holds a warning layout that starts hidden and is shown by turnOn. turnOff either fades it out
 * with a caller-supplied animation or hides it at once. warningOn records the requested state
 * apart from visibility, because the bar stays visible while it fades.
 */
package com.draratro.promobile.wsm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * 警告用のレイアウトです。
 */
public class WarningBar extends LinearLayout {
    /**
     * True between turnOn and the next turnOff; the fade's end callback reads it to decide whether
     * to hide the bar.
     */
    private boolean warningOn;

    private Animation fadeOutAnimation;

    public WarningBar(final Context context) {
        super(context);
        init();
    }

    public WarningBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WarningBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Hidden until turnOn is called.
        setVisibility(INVISIBLE);
    }

    /**
     * アニメーションによって警告を解除するためのアニメーション
     * 
     * @param fadeOutAnimation
     */
    public void setFadeOutAnimation(final Animation fadeOutAnimation) {
        this.fadeOutAnimation = fadeOutAnimation;
    }

    /**
     * 警告を表示します。
     */
    public void turnOn() {
        warningOn = true;
        setVisibility(VISIBLE);
    }

    /**
     * 警告を消去します。
     */
    public void turnOff() {
        // Does nothing unless the warning is on, so repeated calls do not restart the fade.
        if (warningOn) {
            warningOn = false;
            if (fadeOutAnimation != null) {
                // Forces the duration to 1000 ms and installs this view's listener, replacing any
                // listener already set on the supplied animation.
                fadeOutAnimation.setDuration(1000l);
                fadeOutAnimation.setAnimationListener(animationListener);
                startAnimation(fadeOutAnimation);
            } else {
                warningOn = false;
                setVisibility(INVISIBLE);
            }
        }
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(final Animation animation) {
        }

        @Override
        public void onAnimationRepeat(final Animation animation) {
        }

        @Override
        public void onAnimationEnd(final Animation animation) {
            // Hides the bar only once the fade has finished, so it stays visible while fading,
            // and not if turnOn came during the fade.
            if (!warningOn) {
                setVisibility(INVISIBLE);
            }
        }
    };
}
