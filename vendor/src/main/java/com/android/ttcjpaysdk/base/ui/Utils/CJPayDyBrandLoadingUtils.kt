/*
 * Keeps one shared brand loading view, shows it in either the new or the old style, and hides it
 * after a settings-driven timeout. Each show call hides and replaces any previous view and starts
 * the countdown. hideLoading stops the countdown and releases the view. The settings values are
 * read once, when this object is first used.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.ui.widget.DyBrandLoadingView

object CJPayDyBrandLoadingUtils {

    /**
     * Computed once, so later settings changes are not seen. A loading_time_out of 0 makes both
     * show functions no-ops, and a missing config allows loading.
     */
    private val settingsControlIsShowLoading = CJPaySettingsManager.getInstance().cjPayLoadingConfig?.let {
        it.loading_time_out != 0
    } ?: true // 默认直接展示Loading

    private val loadingCountdown: CountDownTimer = run {
        // Converts seconds to milliseconds: 3 gives 3000 ms. A value of 0 or below fails the range
        // check and gives 15000 ms, as does a missing config.
        val msLoadingTime = (CJPaySettingsManager.getInstance().cjPayLoadingConfig?.loading_time_out?.toLong()?:15).takeIf {
            it in 1..Int.MAX_VALUE
        }?.times(1000) ?: 15000L // 默认15秒后loading消失
        // The tick interval equals the total duration, so only onFinish matters.
        object : CountDownTimer(msLoadingTime, msLoadingTime) {
            override fun onTick(millisUntilFinished: Long) {

            }

            /**
             * Clears the view only if it is still showing; a view that is already hidden stays
             * referenced until the next show or hideLoading.
             */
            override fun onFinish() {
                //loading 超时，结束loading
                dyBrandLoadingView?.let { view ->
                    if (view.isShowing == true) {
                        dyBrandLoadingView?.hideLoading()
                        dyBrandLoadingView = null
                    }
                }
            }
        }
    }

    private var dyBrandLoadingView: DyBrandLoadingView? = null

    /**
     * Returns false without touching the current view when the new-loading flag is off, the
     * context is not an Activity, or loading is disabled, so the caller can fall back.
     */
    fun showLoading(context: Context?, loadingMessage: String? = ""): Boolean {
        if (!CJPaySettingsManager.getInstance().brandPromotion.show_new_loading ||
            context !is Activity || !settingsControlIsShowLoading) return false
        // Only one loading view exists at a time; an earlier one is hidden and dropped before the
        // new one is built.
        dyBrandLoadingView?.let {
            if (it.isShowing == true) {
                dyBrandLoadingView?.hideLoading()
            }
            dyBrandLoadingView = null
        }
        dyBrandLoadingView = DyBrandLoadingView(context).apply {
            setLoadingMessage(loadingMessage)
        }
        loadingCountdown.start()
        return dyBrandLoadingView?.showLoading() ?: false
    }

    /**
     * Skips the new-loading flag check, but still needs an Activity and loading to be enabled.
     */
    fun showOldLoading(context: Context?, showBackground: Boolean = true) {
        if (context == null || context !is Activity || !settingsControlIsShowLoading) return
        dyBrandLoadingView?.let {
            if (it.isShowing == true) {
                dyBrandLoadingView?.hideLoading()
            }
            dyBrandLoadingView = null
        }
        dyBrandLoadingView = DyBrandLoadingView(context)
        dyBrandLoadingView?.showOldLoading(showBackground)
        loadingCountdown.start()
    }

    /**
     * 新样式loading未展示时，退回旧样式loading
     */
    fun showLoadingWithDefault(context: Context?, loadingMessage: String? = "", showBackground: Boolean = true) {
        if (!showLoading(context, loadingMessage)) {
            showOldLoading(context, showBackground)
        }
    }

    /**
     * Stops the timeout so it does not fire after loading has been hidden, then releases the
     * shared view.
     */
    fun hideLoading() {
        loadingCountdown.cancel()
        dyBrandLoadingView?.hideLoading()
        dyBrandLoadingView = null
    }
}
