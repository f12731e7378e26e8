/*
 * Declares a payment-method selection service configured through OutParams. init takes an
 * OutParams, and updateOutParams accepts a lambda with OutParams as its receiver, so callers can
 * change individual fields without building a new object. Results flow back through the callbacks
 * stored in OutParams: bind-card outcomes, selection changes and a height hand-off for animations.
 * release and releaseCallbacks tear this down.
 */
package com.android.ttcjpaysdk.base.service

import android.content.Context
import com.android.ttcjpaysdk.base.service.bean.DyPayProcessConfig
import org.json.JSONObject

interface ICJPayPaymentMethodService : ICJPayService {

    enum class FromScene {
        FROM_STANDARD,
        FROM_INTEGRATE,
        FROM_O_OUTER,
        FROM_FRONT_ET,
        FROM_FRONT_STANDARD
    }

    /**
     * Receives a height and returns an Int height back to the service.
     */
    interface OnActivityResultCallback {
        fun showVerifyFragment(height: Int): Int
    }

    /**
     * Mutable settings bag; unset JSON fields stay null, and isDoBindCardProcess is the only
     * Boolean that defaults to true.
     */
    class OutParams {
        var isOutPay: Boolean = false
        var commonLogParams: JSONObject? = null
        var processInfo: JSONObject? = null
        var bindCardInfo: JSONObject? = null
        var hideInsurance: Boolean = false
        var isUseNewGroupInfo = false
        var source: String = ""
        var fromScene: FromScene = FromScene.FROM_STANDARD
        var processConfig: DyPayProcessConfig? = null
        var isFromFullPage: Boolean = false
        var animCallback: OnActivityResultCallback? = null
        var bindCardCallback: IPaymentMethodBindCardCallback? = null
        var changeMethodCallback: IPaymentMethodChangeCallback? = null
        var useVoucherMsgV2: Boolean = false
        var payInfo: JSONObject? = null
        var hostInfo: JSONObject? = null
        var secondaryConfirmInfo: JSONObject? = null
        var riskInfo: JSONObject? = null
        var sourcePageName: String = ""
        var isDoBindCardProcess: Boolean = true

        /**
         * Only the two FROM_FRONT_* scenes count as front. For example, the default FROM_STANDARD
         * gives false, and FROM_FRONT_ET gives true.
         */
        fun getIsFront(): Boolean {
            return fromScene == FromScene.FROM_FRONT_ET ||
                    fromScene == FromScene.FROM_FRONT_STANDARD
        }
    }

    interface IPaymentMethodBindCardCallback {
        /**
         * params may be omitted and then arrives as null.
         */
        fun onBindCardPayResult(result: String, checkList: String?, params: JSONObject? = null)
    }

    interface IPaymentMethodChangeCallback {
        fun updateSelectedMethod(selectedMethodData: JSONObject?)
        fun updateSelectedCombineCard(selectedMethodData: JSONObject?)
    }

    fun preQuery()
    fun start(context: Context, height: Int, isMainActPayPwd: Boolean, realStartHeight: Int? = null)
    fun updateUnavailableAndStart(context: Context, height: Int, unavailableCardId: String)
    /**
     * disableCardId defaults to an empty string when the caller names no card.
     */
    fun disableSelectedAndStart(context: Context, height: Int, disableCardId: String = "")
    /**
     * Unlike start, height here is nullable and defaults to null; needActivityAnim defaults to
     * true.
     */
    fun startActivity(context: Context, height: Int? = null, isMainActPayPwd: Boolean, realStartHeight: Int? = null, needActivityAnim: Boolean = true)
    fun releaseCallbacks()
    fun release()
    fun setInsufficientCard(insufficientCardIds: ArrayList<String>?)
    fun changePaymentMethod(targetMethodId: String, ifDismissBalance: Boolean = true)
    fun updateUnavailableCard(context: Context, unavailableCardId: String)
    /**
     * The lambda runs with the existing OutParams as its receiver, for example updateOutParams {
     * isOutPay = true }.
     */
    fun updateOutParams(updateParams: (OutParams.() -> Unit))
    fun fetchSelectPayMethod(): JSONObject?
    fun init(inParam: OutParams?)
}
