// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils: the window animation of a
// dialog and its centring on the screen; a view's height or X position animated between two values, a page
// background's colour change (none: its colours are in no file), and the interpolator the SDK's animations share
// (decelerating).
package com.android.ttcjpaysdk.base.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.animation.Interpolator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.Gravity
import android.view.Window
import android.view.WindowManager

object CJPayAnimationUtils {
    @JvmStatic
    fun setWindowAnimations(window: Window?, styleResId: Int) {
        window?.setWindowAnimations(styleResId)
    }

    /** Centres the dialog's window; its width stays what its content asks for, at most the screen's. */
    @JvmStatic
    fun dialogCenterPosAdaptive(window: Window?, context: Context) {
        window ?: return
        window.setGravity(Gravity.CENTER)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.x = 0
        attributes.y = 0
        window.attributes = attributes
    }

    interface OnAnimationCallback {
        fun onStartCallback()
        fun onEndCallback()
    }

    @JvmStatic
    fun getBaseAnimationInterpolator(): Interpolator? = DecelerateInterpolator()

    /** Animates the view's translationX from startX to endX (pixels) over duration ms. */
    @JvmStatic
    fun viewXAnimation(view: View?, startX: Int, endX: Int, duration: Long, callback: OnAnimationCallback?) {
        view ?: return
        ValueAnimator.ofInt(startX, endX).apply {
            setDuration(duration)
            interpolator = getBaseAnimationInterpolator()
            addUpdateListener { view.translationX = (it.animatedValue as Int).toFloat() }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    callback?.onStartCallback()
                }

                override fun onAnimationEnd(animation: Animator) {
                    callback?.onEndCallback()
                }
            })
        }.start()
    }

    /** A page background's colour change; its colours are in no file, so the background stays as it is. */
    @JvmStatic
    fun bgColorTransition(view: View?, isShow: Boolean) {}

    /** Animates the view's layout height from startHeight to endHeight (pixels) over duration ms. */
    @JvmStatic
    fun viewHeightAnimation(view: View?, startHeight: Int, endHeight: Int, duration: Long, callback: OnAnimationCallback?) {
        view ?: return
        ValueAnimator.ofInt(startHeight, endHeight).apply {
            setDuration(duration)
            interpolator = getBaseAnimationInterpolator()
            addUpdateListener {
                view.layoutParams?.height = it.animatedValue as Int
                view.requestLayout()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    callback?.onStartCallback()
                }

                override fun onAnimationEnd(animation: Animator) {
                    callback?.onEndCallback()
                }
            })
        }.start()
    }
}
