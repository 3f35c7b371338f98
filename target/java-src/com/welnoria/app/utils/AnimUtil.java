package com.welnoria.app.utils;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Property animations built on nineoldandroids, so they also run on platforms without the
 * framework animator classes.
 */
public class AnimUtil {
    public static long DURATION_INFINITY_SHORT = 0;
    public static long DURATION_SMALL_SHORT = 100;
    public static long DURATION_SHORT = 200;
    public static long DURATION_NOMARL = 300;
    public static long DURATION_LONG = 500;
    public static long DURATION_LARGE_LONG = 1000;

    /**
     * View has no settable "width" property, so ViewWrapper supplies one. Example: a 300 px view
     * reduced by 100 animates 300 to 200 over 300 ms.
     */
    public static void reduceWidth(View view, int width) {
        ViewWrapper viewWrapper = new ViewWrapper(view);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(ObjectAnimator.ofInt(viewWrapper, "width", view.getWidth(),
                view.getWidth() - width));
        animSet.setDuration(300);
        animSet.start();
    }

    public static void enlargeWidth(View view, int width) {
        ViewWrapper viewWrapper = new ViewWrapper(view);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(ObjectAnimator.ofInt(viewWrapper, "width", view.getWidth(),
                view.getWidth() + width));
        animSet.setDuration(300);
        animSet.start();
    }

    public static void scaleView(View view, float fromValue, float toValue,
            Animator.AnimatorListener listener) {
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", fromValue, toValue),
                ObjectAnimator.ofFloat(view, "scaleY", fromValue, toValue));
        animSet.setDuration(300);
        if (listener != null) {
            animSet.addListener(listener);
        }
        animSet.start();
    }

    /**
     * Translates from (fromX, fromY) to (toX, toY) over DURATION_NOMARL (300 ms).
     */
    public static void moveToAndScale(View v, int fromX, int fromY, int toX, int toY,
            Animator.AnimatorListener listener) {
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(ObjectAnimator.ofInt(v, "translationX", fromX, toX),
                ObjectAnimator.ofInt(v, "translationY", fromY, toY));
        animSet.setDuration(DURATION_NOMARL);
        if (listener != null) {
            animSet.addListener(listener);
        }
        animSet.start();
    }

    /**
     * ObjectAnimator finds getWidth/setWidth by reflection from the name "width". setWidth must
     * call requestLayout, or the changed LayoutParams are not applied.
     */
    private static class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        public int getWidth() {
            return mTarget.getLayoutParams().width;
        }

        public void setWidth(int width) {
            mTarget.getLayoutParams().width = width;
            mTarget.requestLayout();
        }
    }
}
