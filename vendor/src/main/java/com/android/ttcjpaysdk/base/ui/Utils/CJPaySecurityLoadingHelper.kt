/*
 * Chooses how a payment screen shows and hides its loading state: the security-loading service's
 * dialog or panel loading when possible, otherwise a loading routine the caller supplies. The
 * service is looked up once when the helper is built and every call on it is null-safe, so after
 * release() panel and dialog calls do nothing and showing falls back to the caller's routine.
 * isHitLoadingUniform is the gate used throughout: the service reports uniform mode, a dialog is
 * wanted or the panel container exists, and the AB experiment is hit. At payment end, notifyPayEnd
 * and updateSecurityLoadingAfterPayFinish decide whether the caller's follow-up task runs at once
 * or only after the loading animation stops.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.android.ttcjpaysdk.base.ktextension.isAlive
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPaySecurityLoadingService
import com.android.ttcjpaysdk.base.service.bean.DyPayProcessConfig
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentKeys
import com.android.ttcjpaysdk.base.ui.R

class CJPaySecurityLoadingHelper(
        private val context: Context?,
        contentView: View? = null,
        private val panelView: View? = null,
        private val percent: Float = 0.26f,
        private val params: ViewGroup.LayoutParams? = null
) {
    /**
     * May be null if no implementation is registered; every use goes through a safe call.
     */
    private var securityLoadingService: ICJPaySecurityLoadingService? = CJPayServiceManager.getInstance().getIService(ICJPaySecurityLoadingService::class.java) as ICJPaySecurityLoadingService?
    private val securityLoadingContainer: FrameLayout? = contentView?.findViewById(R.id.cj_pay_security_panel_loading_container)

    fun isHitLoadingUniform(isDialogLoading: Boolean): Boolean {
        // The `is ViewGroup` test on a FrameLayout? works as a non-null check on the container.
        return (securityLoadingService?.isUniform() ?: false) && (isDialogLoading || securityLoadingContainer is ViewGroup)
                && CJPayABExperimentKeys.isHitDyPayStandardAB()
    }

    /**
     * containerHeightDip defaults to 0 in uniform mode and to 470 otherwise, computed when the
     * call is made.
     */
    fun showSecurityLoading(
            isShow: Boolean,
            isDialogLoading: Boolean,
            defaultLoadingTask: (isShow: Boolean, isHitSecurityLoadingAB: Boolean) -> Unit,
            scene: ICJPaySecurityLoadingService.SecurityLoadingScene,
            loadingInfo: String? = null,
            extraTask: ((isShow: Boolean, isHitSecurityLoadingAB: Boolean) -> Unit)? = null,
            titleBarView: View? = null,
            special: Boolean = false,
            containerHeightDip: Int = if (isHitLoadingUniform(isDialogLoading)) 0 else 470,
            degrade: Boolean = false,
            isPayNewCard: Boolean = false,
            isHidePre: Boolean = true
    ) {
        // The title bar is hidden only for uniform panel loading when percent is exactly 0.2f.
        if (isHitLoadingUniform(isDialogLoading) && !isDialogLoading && percent == .2f && titleBarView != null) {
            titleBarView.visibility = if (isShow) View.INVISIBLE else View.VISIBLE
        }
        if (isShow) {
            // isSuccess is a Boolean? and is null when the service is missing.
            val isSuccess = try {
                val securityInfo = loadingInfo ?: securityLoadingService?.getSecurityLoadingInfo()
                val container = if (isHitLoadingUniform(isDialogLoading)) securityLoadingContainer else panelView as? ViewGroup
                if (isDialogLoading) {
                    securityLoadingService?.showDialogLoadingForInnerInvoke(context, scene, securityInfo, degrade, isPayNewCard)
                } else {
                    when {
                        // Passing false means the check needs the container, because this branch
                        // is panel loading.
                        isHitLoadingUniform(false) -> securityLoadingService?.showPanelLoading(context, scene, securityInfo, container, containerHeightDip, percent, degrade, true, isHidePre)
                        special -> securityLoadingService?.showPanelLoadingForSpecial(context, scene, securityInfo, container, params, degrade, false)
                        else -> securityLoadingService?.showPanelLoadingForCommon(context, scene, securityInfo, container, containerHeightDip, degrade, false)
                    }
                }
            } catch (e: Throwable) {
                false
            }
            // Both null and false count as failure, so the caller's own loading is shown instead.
            if (isSuccess != true) {
                defaultLoadingTask(true, isHitLoadingUniform(isDialogLoading))
            } else {
                extraTask?.invoke(true, isHitLoadingUniform(isDialogLoading))
            }
        } else {
            if (isDialogLoading) {
                securityLoadingService?.hideDialogLoadingForInnerInvoke()
            } else {
                securityLoadingService?.hidePanelLoading()
            }
            // On hide, both the default and the extra task get false, whichever path was used to
            // show.
            defaultLoadingTask(false, isHitLoadingUniform(isDialogLoading))
            extraTask?.invoke(false, isHitLoadingUniform(isDialogLoading))
        }
    }

    fun isPanelLoadingShowing(): Boolean {
        return securityLoadingService?.isPanelLoadingShowing() ?: false
    }

    fun isValidSecurityInfo(): Boolean {
        return securityLoadingService?.isValidInfoSupportShow() ?: false
    }

    fun setSecurityLoadingInfo(securityLoadingInfo: String?) {
        securityLoadingService?.setSecurityLoadingInfo(securityLoadingInfo)
    }

    fun release() {
        securityLoadingService?.release()
        securityLoadingService = null
    }

    fun updateSecurityLoadingAfterPayFinish(performTask: (() -> Unit)? = null) {
        // performTask runs exactly once on every path, either from the callback or immediately.
        if (securityLoadingService != null && isValidSecurityInfo()) {
            val isSuccess = securityLoadingService?.notifyPayEnd(object : ICJPaySecurityLoadingService.UpdateCallBack {
                override fun completeGifOnStop() {
                    performTask?.invoke()
                }
            }) ?: false
            // When the service doesn't accept the end notice, the task runs now instead of waiting
            // for the animation.
            if (!isSuccess) {
                performTask?.invoke()
            }
        } else {
            performTask?.invoke()
        }
    }

    fun notifyPayEnd(counterScene: DyPayProcessConfig.Scenes?, jhResultPageStyle: String?,
                     performTask: (() -> Unit)? = null, isPayNewCard: Boolean = false, payNewCardResult: String = "") {
        // Early hide applies only to the integrated scene with result-page style "1"; for a new
        // card the result must also be "0".
        var needHideLoading = isNeedJHQueryHitUniform(counterScene, jhResultPageStyle, false)
        if (isPayNewCard) {
            needHideLoading = needHideLoading && payNewCardResult == "0"
        }
        if (needHideLoading) {
            performTask?.invoke()
            // The task has already run, so the delayed update passes null. Handler() binds to the
            // calling thread's Looper, and the update is skipped if the context is gone after 1000
            // ms.
            Handler().postDelayed({
                if (context.isAlive()) {
                    updateSecurityLoadingAfterPayFinish(null)
                }
            }, 1000L)
        } else {
            updateSecurityLoadingAfterPayFinish(performTask)
        }
    }

    fun notifyUpdate(isDialogLoading: Boolean) {
        // Passing true means the panel container isn't required for this check.
        if (isHitLoadingUniform(true)) {
            securityLoadingService?.notifyUpdate(isDialogLoading)
        }
    }

    fun isNeedJHQueryHitUniform(
            counterScene: DyPayProcessConfig.Scenes?,
            jhResultPageStyle: String?,
            withUniform: Boolean = false
    ): Boolean {
        // With withUniform false, only the scene and the style decide the result.
        return jhResultPageStyle == "1" && counterScene == DyPayProcessConfig.Scenes.INTEGRATED && (!withUniform || isHitLoadingUniform(true))
    }
}
