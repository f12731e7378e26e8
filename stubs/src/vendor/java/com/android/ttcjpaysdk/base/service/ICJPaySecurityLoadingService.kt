// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJPaySecurityLoadingService: the security
// loading (the dialog and panel loadings with the security info) and its end-of-payment notice. No implementation
// is registered here, so its callers show their default loading.
package com.android.ttcjpaysdk.base.service

import android.content.Context
import android.view.ViewGroup

interface ICJPaySecurityLoadingService : ICJPayService {
    enum class SecurityLoadingScene { SECURITY_LOADING_SCENE_PAY }

    interface UpdateCallBack {
        fun completeGifOnStop()
    }

    fun isUniform(): Boolean

    fun getSecurityLoadingInfo(): String?

    fun setSecurityLoadingInfo(info: String?)

    fun isValidInfoSupportShow(): Boolean

    fun showDialogLoadingForInnerInvoke(context: Context?, scene: SecurityLoadingScene, info: String?,
                                        degrade: Boolean, isPayNewCard: Boolean): Boolean

    fun hideDialogLoadingForInnerInvoke()

    fun showPanelLoading(context: Context?, scene: SecurityLoadingScene, info: String?, container: ViewGroup?,
                         heightDip: Int, percent: Float, degrade: Boolean, isUniform: Boolean, isHidePre: Boolean): Boolean

    fun showPanelLoadingForSpecial(context: Context?, scene: SecurityLoadingScene, info: String?, container: ViewGroup?,
                                   params: ViewGroup.LayoutParams?, degrade: Boolean, isUniform: Boolean): Boolean

    fun showPanelLoadingForCommon(context: Context?, scene: SecurityLoadingScene, info: String?, container: ViewGroup?,
                                  heightDip: Int, degrade: Boolean, isUniform: Boolean): Boolean

    fun hidePanelLoading()

    fun isPanelLoadingShowing(): Boolean

    fun notifyPayEnd(callBack: UpdateCallBack): Boolean

    fun notifyUpdate(isDialogLoading: Boolean)

    fun release()
}
