/*
 * Slides the confirm fragment's panel horizontally from startX to endX through
 * CJPayAnimationUtils, with a duration argument of 300, each time it is invoked. When isRemove is
 * false, the panel's translationX is set to endX when the animation starts and put back to startX
 * when it ends. When isRemove is true, both callbacks leave translationX as the animation sets it.
 */
package com.android.ttcjpaysdk.integrated.counter.activity

import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils

internal class PageHeightAnimXTask(private val activity : IntegratedCounterActivity, private val isRemove:Boolean, private val endX: Int, private val startX: Int): Function0<Unit> {
    override fun invoke() {
        CJPayAnimationUtils.viewXAnimation(activity.confirmFragment.getPanelView(),
                startX,
                endX,
                300,
                object : CJPayAnimationUtils.OnAnimationCallback {
                    override fun onStartCallback() {
                        if (!isRemove) {
                            activity.confirmFragment.getPanelView()
                                    ?.translationX = endX.toFloat()
                        }
                    }

                    override fun onEndCallback() {
                        if (!isRemove) {
                            activity.confirmFragment.getPanelView()
                                    ?.translationX = startX.toFloat()
                        }
                    }
                })
    }

}
