/*
 * Cross-fades through the registered views one pair at a time: the current view fades out while
 * the next fades in over 500 ms, and once both have ended the index moves on and the next pair
 * starts, wrapping back to the first view. Slot 0 of animationInfos tracks the fade-out and slot 1
 * the fade-in, and onAnimationEnd advances only when every started slot has ended. clearAnimations
 * sets every view to alpha 0 between pairs, while views that are removed get full alpha back.
 * Adding or removing a view stops the cycle, and restarts it from index 0 if it was running.
 */
package com.draratro.promobile.wsm.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ViewBlinker implements Animation.AnimationListener {
    protected final Logger logger = Logger.getLogger(ViewBlinker.class);
    private final List<View> views = new ArrayList<>();
    /**
     * Slot 0 is the fade-out of the current view and slot 1 the fade-in of the next; "on" means it
     * was started and "ended" means its end callback arrived.
     */
    private AnimationInfo[] animationInfos = new AnimationInfo[] {
            new AnimationInfo(),
            new AnimationInfo()
    };
    private int currentViewIndex;
    /**
     * A single in and a single out animation are reused for every pair, and onAnimationEnd tells
     * them apart by identity.
     */
    private AlphaAnimation inAnimation;
    private AlphaAnimation outAnimation;
    private final int DEFAULT_VIEW_INDEX = 0;

    public ViewBlinker() {
        inAnimation = new AlphaAnimation(0.0f, 1.0f);
        inAnimation.setDuration(500);
        outAnimation = new AlphaAnimation(1.0f, 0.0f);
        outAnimation.setDuration(500);
        currentViewIndex = DEFAULT_VIEW_INDEX;
    }

    public void addView(View view) {
        if (views.contains(view)) {
            return;
        }
        boolean restartNeeded = isAnimating();
        stopBlinking();
        views.add(view);
        if (restartNeeded) {
            startBlinking();
        }
    }

    public void removeView(View view) {
        if (!views.contains(view)) {
            return;
        }
        boolean restartNeeded = isAnimating();
        stopBlinking();
        views.remove(view);
        if (restartNeeded) {
            startBlinking();
        }
        // clearAnimations left this view at alpha 0, so it is made fully opaque again once it
        // leaves the cycle.
        if (view != null) {
            view.setAlpha(1.0f);
        }
    }

    public void removeAllViews() {
        stopBlinking();
        for (View view : views) {
            if (view != null) {
                view.setAlpha(1.0f);
            }
        }
        views.clear();
    }

    public void startBlinking() {
        // Stopping first drops the listeners of any running pair and resets the index, so a
        // restart always begins with views 0 and 1.
        stopBlinking();
        startAnimations();
    }

    public void stopBlinking() {
        clearAnimations();
        currentViewIndex = DEFAULT_VIEW_INDEX;
    }

    private boolean isAnimating() {
        return animationInfos[0].on || animationInfos[1].on;
    }

    private View viewOfIndex(int i) {
        int size = views.size();
        if (i >= 0 && i < size) {
            return views.get(i);
        }
        return null;
    }

    /**
     * Wraps past the end: with 3 views, 0→1, 1→2 and 2→0. With no views the index is returned
     * unchanged, and with one view 0 maps to 0.
     */
    private int nextViewIndexOf(int i) {
        int size = views.size();
        if (size == 0) {
            return i;
        }
        final int next = i + 1;
        if (next >= 0 && next < size) {
            return next;
        }
        return 0;
    }

    private void startAnimations() {
        animationInfos[0].clear();
        animationInfos[1].clear();
        View currentView = currentView();
        View nextView = nextView();
        // With one view both calls return the same view, and with none both return null, so no
        // animation starts and isAnimating stays false.
        if (currentView == nextView) {
            return;
        }
        if (currentView != null) {
            outAnimation.setAnimationListener(this);
            // Alpha is reset to 1 because clearAnimations set it to 0, so the alpha values from
            // the animation are not scaled down to nothing by the view's own alpha.
            currentView.setAlpha(1.0f);
            currentView.startAnimation(outAnimation);
            animationInfos[0].on = true;
        }
        if (nextView != null) {
            inAnimation.setAnimationListener(this);
            nextView.setAlpha(1.0f);
            nextView.startAnimation(inAnimation);
            animationInfos[1].on = true;
        }
    }

    private void clearAnimations() {
        for (View view : views) {
            if (view != null) {
                view.clearAnimation();
                view.setAlpha(0.0f);
            }
        }
        inAnimation.setAnimationListener(null);
        outAnimation.setAnimationListener(null);
        animationInfos[0].clear();
        animationInfos[1].clear();
    }

    private View currentView() {
        return viewOfIndex(currentViewIndex);
    }

    private View nextView() {
        return viewOfIndex(nextViewIndexOf(currentViewIndex));
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Example: when both run and the fade-in ends first, slot 1 is marked ended and the method
        // returns; the later fade-out end then finds slot 1 on and ended and goes on to advance.
        // If only one slot was started, the other is off and its first end advances at once.
        if (animation == inAnimation) {
            animationInfos[1].ended = true;
            if (animationInfos[0].on && !animationInfos[0].ended) {
                return;
            }
        } else if (animation == outAnimation) {
            animationInfos[0].ended = true;
            if (animationInfos[1].on && !animationInfos[1].ended) {
                return;
            }
        } else {
            // Ends of animations other than the shared pair are ignored.
            return;
        }
        clearAnimations();
        // With 3 views, index 0 becomes 1, so the next pair fades view 1 out and view 2 in.
        currentViewIndex = nextViewIndexOf(currentViewIndex);
        startAnimations();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    private static class AnimationInfo {
        public boolean on = false;
        public boolean ended = false;
        public AnimationInfo() {}
        public void clear() {
            on = false;
            ended = false;
        }
    }
}
