/*
 * Builds layout animations in which each child of a ViewGroup fades in while sliding sideways into
 * place. The two factory methods differ only in the side the children start from, and each call
 * returns a new controller.
 */
package com.camera.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * @Description:动画工具
 */
public class AnimUtil {
    /**
     * 控件从右侧移入并渐显的布局动画
     */
    public static LayoutAnimationController getFromRightAnimationController() {
        final int duration = 300;
        // The true argument makes the alpha and translate animations share the set's interpolator.
        AnimationSet as = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(duration);
        as.addAnimation(alpha);//透明度动画
        // An fromX of 1.0 relative to self starts each child one of its own widths to the right,
        // and it ends at its laid-out position.
        TranslateAnimation translateAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        translateAnim.setDuration(duration);
        as.addAnimation(translateAnim); //位移动画

        // The delay is a fraction of the 300 ms duration, so each child starts 60 ms after the
        // previous one. ORDER_NORMAL staggers them in child index order.
        LayoutAnimationController controller = new LayoutAnimationController(as, 0.2f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * Mirrors the method above; the only difference is the -1.0 start, one width to the left.
     */
    public static LayoutAnimationController getFromLeftAnimationController() {
        final int duration = 300;
        AnimationSet as = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(duration);
        as.addAnimation(alpha);//透明度动画
        TranslateAnimation translateAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        translateAnim.setDuration(duration);
        as.addAnimation(translateAnim); //位移动画

        LayoutAnimationController controller = new LayoutAnimationController(as, 0.2f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }
}
