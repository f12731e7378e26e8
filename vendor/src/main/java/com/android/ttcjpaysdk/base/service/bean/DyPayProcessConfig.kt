/*
 * Describes one payment process: the scene it runs in, data passed through from the host and front
 * end, and the counter parameters of integrated or outer flows. The scene checks read scenes
 * together with outerCounterParams to decide which outer flow applies. copy() builds a separate
 * instance whose JSON objects and counter params are fresh copies. Scenes ties each scene to the
 * identifiers used by the payment-method, pay-again and bind-card services and to an activity
 * route.
 */
package com.android.ttcjpaysdk.base.service.bean

import android.view.ViewGroup

import com.android.ttcjpaysdk.base.service.ICJPayNormalBindCardService
import com.android.ttcjpaysdk.base.service.ICJPayPaymentMethodService
import com.android.ttcjpaysdk.base.service.IDyPayService
import com.android.ttcjpaysdk.base.service.IPayAgainService

import kotlin.jvm.JvmField

import org.json.JSONObject

class DyPayProcessConfig {
    @JvmField var tradeInfo: String? = null // 前置透传信息
    @JvmField var hostInfoJSON: JSONObject? = null // 宿主透传信息
    @JvmField var bindCardInfo: String? = null // 绑卡任务单
    @JvmField var closeWebView: Boolean = true // 是否关闭webView，默认关闭
    @JvmField var source: String? = null // 前置标识字段
    @JvmField var frontInfo: JSONObject? = null // 前置默认透传信息
    @JvmField var scenes: Scenes? = null // 支付场景值
    @JvmField var dyPayParentView: ViewGroup? = null // 父容器，非必传
    /**
     * copy() shares this by reference, so the copy and the original use the same listener builder.
     */
    @JvmField var listenerBuilder: IDyPayService.DyPayListenerBuilder? = null
    @JvmField var integratedCounterParams: IntegratedCounterParams ?= null
    @JvmField var outerCounterParams: OuterCounterParams ?= null
    @JvmField var configId: Long = 0L
    @JvmField var commonLogParams: JSONObject? = null
    /**
     * 是否从支付方式选择页发起的支付
     */
    @JvmField var isFromPaymentMethod: Boolean = false

    @JvmField var payType: String = ""

    /**
     * When true, isOuterPayForOut returns false even in an outer scene.
     */
    @JvmField var isInvokeOForInner : Boolean = false

    /**
     * True only for O_OUTER or O_OUTER_INDEPENDENT, not invoked for inner use, and
     * outerCounterParams not flagged as from the payment method page; it reads outerCounterParams,
     * not isFromPaymentMethod.
     */
    fun isOuterPayForOut(): Boolean{
        return isOuterPay() && !isInvokeOForInner && !isPaymentMethodPage()
    }

    fun isOuterPay(): Boolean{
        return when(scenes){
            Scenes.O_OUTER, Scenes.O_OUTER_INDEPENDENT -> true
            else -> false
        }
    }

    /**
     * Unlike isOuterPay, this matches O_OUTER alone; isIndependentOuterPay covers the other outer
     * scene.
     */
    fun isVerifyOuterPay(): Boolean{
        return when(scenes){
            Scenes.O_OUTER -> true
            else -> false
        }
    }

    fun isIndependentOuterPay(): Boolean{
        return when(scenes){
            Scenes.O_OUTER_INDEPENDENT -> true
            else -> false
        }
    }

    /**
     * A null outerCounterParams counts as not from the payment method page.
     */
    fun isPaymentMethodPage(): Boolean = outerCounterParams?.isFromPaymentMethodPage ?: false

    /**
     * Elvis binds tighter than &&, so this means scenes == O_OUTER && (check ?: true): O_OUTER
     * with null outerCounterParams gives true, and O_OUTER with payTypeForSign "deduct" gives
     * false.
     */
    fun isEnterOuterPayHomePage(): Boolean {
        return scenes == Scenes.O_OUTER && outerCounterParams?.isNeitherSignPayNorPayMethod() ?: true
    }

    /**
     * A null outerCounterParams counts as not a sign flow.
     */
    fun isOuterPaySign(): Boolean = outerCounterParams?.isSign ?: false


    /**
     * Strings, the enum and the listener builder are assigned directly, JSON objects are rebuilt
     * from their text, and counter params use their own copy(). Fields not assigned here, such as
     * configId, payType, dyPayParentView and the two payment-method flags, keep their defaults in
     * the result.
     */
    fun copy(): DyPayProcessConfig {
        val processConfig = DyPayProcessConfig()
        processConfig.tradeInfo = tradeInfo
        processConfig.hostInfoJSON = copyJSONObject(hostInfoJSON)
        processConfig.bindCardInfo = bindCardInfo
        processConfig.closeWebView = closeWebView
        processConfig.source = source
        processConfig.frontInfo = copyJSONObject(frontInfo)
        processConfig.scenes = scenes
        processConfig.listenerBuilder = listenerBuilder
        processConfig.integratedCounterParams = integratedCounterParams?.copy()
        processConfig.outerCounterParams = outerCounterParams?.copy()
        processConfig.commonLogParams = copyJSONObject(commonLogParams)
        return processConfig
    }

    /**
     * Deep-copies by converting to text and parsing it back, so later edits to the copy leave the
     * source unchanged; a null input or a parse failure gives null.
     */
    private fun copyJSONObject(jsonObject: JSONObject?): JSONObject? {
        if (jsonObject == null) return null
        return try {
            JSONObject(jsonObject.toString())
        } catch (e: Exception) {
            null
        }
    }


    /**
     * Each scene bundles the identifiers that other services and routing need; scenesType runs
     * from 0 to 5, one value per entry.
     */
    enum class Scenes (@JvmField val scenesType: Int,
                      @JvmField val scenesName: String,
                      @JvmField val methodFromScene: ICJPayPaymentMethodService.FromScene,
                      @JvmField val payAgainScene: IPayAgainService.FromScene,
                      @JvmField val payNewCardBizType: ICJPayNormalBindCardService.BizType,
                      @JvmField val payNewCardType: ICJPayNormalBindCardService.SourceType,
                      @JvmField val isNotifyAfterPayFailed: Boolean,
                      @JvmField val activityRoot: String) {

        /**
         * ET is the only scene routed to the ET activity path; every other entry shares the
         * standard activity path.
         */
        ET(
                scenesType = 0,
                scenesName = "电商",
                methodFromScene = ICJPayPaymentMethodService.FromScene.FROM_FRONT_ET,
                payAgainScene = IPayAgainService.FromScene.FROM_NEW_ET,
                payNewCardBizType = ICJPayNormalBindCardService.BizType.ECommerce,
                payNewCardType = ICJPayNormalBindCardService.SourceType.FrontPay,
                isNotifyAfterPayFailed = false,
                activityRoot = "/dypay/process/DyPayETActivity"),

        /**
         * Like ET, Standard uses the FrontPay source type and has isNotifyAfterPayFailed false;
         * the four scenes below set it true.
         */
        Standard(
                scenesType = 1,
                scenesName = "标准前置",
                methodFromScene = ICJPayPaymentMethodService.FromScene.FROM_FRONT_STANDARD,
                payAgainScene = IPayAgainService.FromScene.FROM_NEW_STANDARD,
                payNewCardBizType = ICJPayNormalBindCardService.BizType.LocalLife,
                payNewCardType = ICJPayNormalBindCardService.SourceType.FrontPay,
                isNotifyAfterPayFailed = false,
                activityRoot = "/dypay/process/DyPayStandardActivity"),

        INTEGRATED(
                scenesType = 2,
                scenesName = "聚合收银台",
                methodFromScene = ICJPayPaymentMethodService.FromScene.FROM_INTEGRATE,
                payAgainScene = IPayAgainService.FromScene.FROM_NEW_INTEGRATE,
                payNewCardBizType = ICJPayNormalBindCardService.BizType.Integrated,
                payNewCardType = ICJPayNormalBindCardService.SourceType.Pay,
                isNotifyAfterPayFailed = true,
                activityRoot = "/dypay/process/DyPayStandardActivity"),

        /**
         * Differs from INTEGRATED only in type, name and bind-card biz type.
         */
        INTEGRATED_OUTER(
                scenesType = 3,
                scenesName = "聚合唤端",
                methodFromScene = ICJPayPaymentMethodService.FromScene.FROM_INTEGRATE,
                payAgainScene = IPayAgainService.FromScene.FROM_NEW_INTEGRATE,
                payNewCardBizType = ICJPayNormalBindCardService.BizType.Integrated_Outer,
                payNewCardType = ICJPayNormalBindCardService.SourceType.Pay,
                isNotifyAfterPayFailed = true,
                activityRoot = "/dypay/process/DyPayStandardActivity"),

        O_OUTER(
                scenesType = 4,
                scenesName = "追光",
                methodFromScene = ICJPayPaymentMethodService.FromScene.FROM_STANDARD,
                payAgainScene = IPayAgainService.FromScene.FROM_NEW_O_OUTER,
                payNewCardBizType = ICJPayNormalBindCardService.BizType.BDPay_Outer,
                payNewCardType = ICJPayNormalBindCardService.SourceType.Pay,
                isNotifyAfterPayFailed = true,
                activityRoot = "/dypay/process/DyPayStandardActivity"),

        /**
         * Differs from O_OUTER only in type, name and pay-again scene; both count as outer pay in
         * isOuterPay.
         */
        O_OUTER_INDEPENDENT(
                scenesType = 5,
                scenesName = "追光独立收银台",
                methodFromScene = ICJPayPaymentMethodService.FromScene.FROM_STANDARD,
                payAgainScene = IPayAgainService.FromScene.FROM_O_OUTER_INDEPENDENT,
                payNewCardBizType = ICJPayNormalBindCardService.BizType.BDPay_Outer,
                payNewCardType = ICJPayNormalBindCardService.SourceType.Pay,
                isNotifyAfterPayFailed = true,
                activityRoot = "/dypay/process/DyPayStandardActivity"),

    }
}
