/*
 * Declares a singleton catalogue of A/B experiment entries. Each entry is a CJPayExperimentValue
 * that pairs a remote key with a value type and a default value. Most entries carry a
 * CJPaySettingPanel annotation whose option strings pair each possible value with a label, and
 * whose value gives a title. Callers read an entry through value(isExposure). isHitDyPayStandardAB
 * turns one entry into a boolean. getALLExperimentWithoutExposure gathers a fixed subset of
 * entries into a key-to-value map without exposure.
 */
package com.android.ttcjpaysdk.base.settings.abtest

import android.content.Context

import com.android.ttcjpaysdk.base.settings.bean.CJPAYCardToAnnieXConfig
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.bytedance.caijing.sdk.infra.base.env.CJEnv

/**
 * As a Kotlin object, every entry is built once, when the object is first used, and the same
 * instances are shared by all callers.
 */
object CJPayABExperimentKeys {

    /**
     * Each option string starts with the value it labels, and the default "0" here is the value
     * listed first.
     */
    @CJPaySettingPanel(option = ["0: 对照组native流程", "1: 实验组lynx流程"], value = "电商绑卡lynx实验")
    @JvmStatic
    val bindCardNativeOrLynx = CJPayExperimentValue("cjpay_ab_bindcard_native_or_lynx_6.4.9", String::class.java, "0")

    @JvmStatic
    val inpayNoPwdGuide = CJPayExperimentValue("cjpay_inpay_no_pwd_guide", String::class.java, "0")

    /**
     * Values are free-form strings rather than only digits, so callers must compare against these
     * exact literals, such as "disable" here or "old" below.
     */
    @JvmStatic
    val passwordKeyboardViewWithInsurance = CJPayExperimentValue("cjpay_password_keyboard_view_with_insurance", String::class.java, "disable")

    @JvmStatic
    val newUserQuickBindCard = CJPayExperimentValue("cjpay_quickbind_style", String::class.java, "old")

    @CJPaySettingPanel(option = ["0: 线上流程", "1: 挽留弹窗优化流程"], value = "免密关闭挽留优化")
    @JvmStatic
    val noPwdKeepDialogOptimization = CJPayExperimentValue("cjpay_no_pwd_keep_dialog_optimization", String::class.java, "0")

    /**
     * The default "liveproduct_b" is the value the options list first, so an unset experiment
     * reads as that option.
     */
    @CJPaySettingPanel(option = ["liveproduct_b: 对照组", "liveproduct_a: 实验组"], value = "绑卡接入静默活体")
    @JvmStatic
    val liveProduct = CJPayExperimentValue("cjpay_ab_bindcard_face_recog_6.3.3", String::class.java, "liveproduct_b")

    /**
     * This entry has three string options rather than a numeric switch; the default "default" is
     * the one listed first.
     */
    @CJPaySettingPanel(option = ["default: 线上流程，全native流程", "native: 点击添加银行卡，绑卡走native，结果页面是lynx", "lynx: 点击添加银行卡，绑卡走lynx"], value = "银行卡管理绑卡营销")
    @JvmStatic
    val bindCardPromotion = CJPayExperimentValue("cjpay_bindcard_promotion", String::class.java, "default")

    @CJPaySettingPanel(option = ["old: 自定义键盘+不具备EditText能力的验证码view", "new: 系统键盘+具备EditText能力的验证码view"], value = "卡号绑卡中短信验证码输入优化")
    @JvmStatic
    val verificationCodeInputOptimization = CJPayExperimentValue("cjpay_ab_bindcard_verification_code_input_optimization_6.3.8", String::class.java, "old")

    /**
     * The options map the values 0 to 3 to the labelled OCR image sizes, and "0" is the default.
     */
    @CJPaySettingPanel(option = ["0: 对照组", "1: OCR图片 100KB", "2: OCR图片 150KB", "3: OCR图片 200KB"], value = "身份证扫描上传")
    @JvmStatic
    val idCardOCRCompress = CJPayExperimentValue("cjpay_ab_ocr_id_card_6.3.5", String::class.java, "0")

    @CJPaySettingPanel(option = ["0: 对照组", "1: 降噪组", "2: 实名静默组"], value = "二要素授权降噪实验")
    @JvmStatic
    val silentAuthorization = CJPayExperimentValue("cjpay_ab_bindcard_biz_auth_6.3.8", String::class.java, "0")

    @CJPaySettingPanel(option = ["0: 对照组", "1: 实验组新样式"], value = "二要素实名样式实验")
    @JvmStatic
    val twoElementAuthStyle = CJPayExperimentValue("cjpay_ab_bindcard_identity_6.3.8", String::class.java, "0")

    // 抖音支付阵地页/支付管理页"指纹、面容开通、免密流程优化"实验
    @CJPaySettingPanel(option = ["enable_old: 线上开通流程", "enable_new: 优化后的开通流程"], value = "抖音支付阵地页/支付管理页开通指纹、面容、免密流程优化实验")
    @JvmStatic
    val bioAndPwdFreeOpen = CJPayExperimentValue("cjpay_ab_bio_and_nopwd_open_6.3.7", String::class.java, "enable_old")

    // 抖音支付阵地页/支付管理页"指纹、面容、免密流程优化"实验
    @CJPaySettingPanel(option = ["disable_old: 线上关闭流程", "disable_new: 优化后的关闭流程"], value = "抖音支付阵地页/支付管理页关闭指纹、面容、免密流程优化实验")
    @JvmStatic
    val bioAndPwdFreeClose = CJPayExperimentValue("cjpay_ab_bio_and_nopwd_close_6.3.7", String::class.java, "disable_old")

    // 抖音支付阵地页/支付管理页"指纹、面容、免密流程优化"实验，密码页是否展示挽留弹窗
    @CJPaySettingPanel(option = ["retain_hide: 线上不展示", "retain_show 展示"], value = "抖音支付阵地页/支付管理页开通指纹、面容、免密流程中密码页是否展示挽留弹窗")
    @JvmStatic
    val bioAndPwdFreeRetain = CJPayExperimentValue("cjpay_ab_bio_and_nopwd_retain_6.3.7", String::class.java, "retain_hide")

    @CJPaySettingPanel(option = ["0: 对照组", "1: 更换设备验证身份样式"], value = "免密支付关闭时提示优化")
    @JvmStatic
    val noPwdCloseSafetyTips = CJPayExperimentValue("cjpay_ab_common_close_nopwd_safety_6.4.1", String::class.java, "0")

    @CJPaySettingPanel(option = ["0: 不合并", "1: 合并"], value = "进入绑卡首页接口合并优化")
    @JvmStatic
    val bioBindCardRequestCombine = CJPayExperimentValue("cjpay_ab_bindcard_request_combine_6.4.2", String::class.java, "0")

    @CJPaySettingPanel(option = ["0: 对照组", "1: 绑卡首页展示云闪付入口"], value = "云闪付绑卡固定入口")
    @JvmStatic
    val unionBindCardFixEntrance = CJPayExperimentValue("cjpay_ab_union_card_6.4.5", String::class.java, "0")

    @CJPaySettingPanel(option = ["0: 营销标签场景对齐", "1: 立减和后返 叠加", "2: 后返>立减"], value = "绑卡首页营销标签展示体验对齐")
    @JvmStatic
    val cardBinPageVoucher = CJPayExperimentValue("cjpay_ab_cardbin_page_voucher_6.5.0", "promotion_experiment_tag", String::class.java, "0")

    @CJPaySettingPanel(option = ["0: 对照组", "1: 实验组"], value = "绑卡流程取消大字号")
    @JvmStatic
    val bindCardFontSize = CJPayExperimentValue("cjpay_ab_bindcard_font_size_6.5.7", String::class.java, "0")

    @CJPaySettingPanel(option = ["0: 对照组", "1: 实验组"], value = "未实名用户绑卡接口精简")
    @JvmStatic
    val bindCardNotRealNameApiOpt = CJPayExperimentValue("cjpay_ab_bindcard_not_realname_api_opt_6.5.8", String::class.java, "0")

    @CJPaySettingPanel(option = ["0: 对照组", "1: 端云识别", "2: 纯端识别"], value = "OCR识别提升优化实验")
    @JvmStatic
    val ocrOptV3 = CJPayExperimentValue("cjpay_ab_ocr_opt_6.7.7", String::class.java, "0")

    @CJPaySettingPanel(option = ["0: 对照组", "1: 实验组（960）"], value = "OCR图片分辨率实验")
    @JvmStatic
    val ocrResize = CJPayExperimentValue("cjpay_ab_ocr_opt_6.8.0", Int::class.java, 1280)

    @CJPaySettingPanel(option = ["0: 对照组老框架流程", "1: 实验组新框架标准化流程"], value = "抖音支付标准化实验")
    @JvmStatic
    var dyPayStandard = CJPayExperimentValue("cjpay_ab_is_dou_pay_process_6.8.4", String::class.java, "0")

    /**
     * Returns true only when the entry's value equals "1"; with the default "0" the result is
     * false. The isExposure flag is passed straight to value(). A toast appears only when
     * showToast is true and CJEnv reports a debug or local test build, and context may be null as
     * given. For example, with value "1" and showToast left true in a debug build, it shows the
     * new-architecture toast and returns true.
     */
    fun isHitDyPayStandardAB(context: Context? = null, isExposure: Boolean = false, showToast: Boolean = true): Boolean {
        val isHitDouPayStandardAB = dyPayStandard.value(isExposure) == "1"
        if (showToast && CJEnv.isDebugOrLocalTest) {
            if (isHitDouPayStandardAB) {
                CJPayBasicUtils.displayToast(context, "提示：已命中抖音支付新架构")
            } else {
                CJPayBasicUtils.displayToast(context, "提示：老架构")
            }
        }
        return isHitDouPayStandardAB
    }


    @CJPaySettingPanel("pitaya实验配置")
    val pitayaABSettings = CJPayExperimentValue("pitaya_ab_settings", String::class.java, "")

    @CJPaySettingPanel(option = ["0: 对照组展示指纹弹窗", "1: 实验组不展示指纹弹窗"], value = "安卓top10机型不展示指纹弹窗")
    @JvmStatic
    val showFingerprintDialog = CJPayExperimentValue("cjpay_ab_is_show_fingerprint_dialog_6.8.7", String::class.java, "0")

    @CJPaySettingPanel(option = ["0: 对照组优化全关", "1: 实验组优化全开"], value = "O项目专项优化综合实验")
    @JvmStatic
    val outerPerformConfig = CJPayExperimentValue("cjpay_ab_outer_perform_config", String::class.java, "")

    @CJPaySettingPanel(option = ["0: 对照组", "1: 实验组"], value = "抖音lynx收银台转场实验")
    @JvmStatic
    val lynxCounterAnim = CJPayExperimentValue("cjpay_cashier_lynx_card_enable", String::class.java, "0")

    @CJPaySettingPanel(option = ["0: 对照组", "1: 实验组"], value = "抖音支付插件化实验")
    @JvmStatic
    val dyPayPluginMonitor = CJPayExperimentValue("cjpay_ab_plugin_monitor_6.9.3", String::class.java, "0")

    @CJPaySettingPanel(option = ["0: 对照组", "1: 实验组"], value = "财经统一容器迁移实验")
    @JvmStatic
    val cjWeb2AnnieX = CJPayExperimentValue("cjpay_ab_cjweb_to_anniex_6.9.4", String::class.java, "0")

    @CJPaySettingPanel(option = ["0: 对照组", "1: 实验组"], value = "财经直播卡片迁移统一容器卡片实验")
    @JvmStatic
    val cjAnnieXCardConfig = CJPayExperimentValue("cjpay_card_to_anniex_config", CJPAYCardToAnnieXConfig::class.java, CJPAYCardToAnnieXConfig())


    /**
     * Builds a new map on each call from twelve fixed entries, each read with value(false).
     * Entries not listed here, such as dyPayStandard or ocrResize, are left out. Every key is
     * distinct, so no entry overwrites another in mapOf. A new entry appears in the map only if it
     * is added to this list.
     */
    fun getALLExperimentWithoutExposure(): Map<String, Any> {

        return mapOf(
            bindCardNativeOrLynx.key to bindCardNativeOrLynx.value(false),
            newUserQuickBindCard.key to newUserQuickBindCard.value(false),
            noPwdKeepDialogOptimization.key to noPwdKeepDialogOptimization.value(false),
            idCardOCRCompress.key to idCardOCRCompress.value(false),
            silentAuthorization.key to silentAuthorization.value(false),
            twoElementAuthStyle.key to twoElementAuthStyle.value(false),
            bioAndPwdFreeOpen.key to bioAndPwdFreeOpen.value(false),
            bioAndPwdFreeClose.key to bioAndPwdFreeClose.value(false),
            bioAndPwdFreeRetain.key to bioAndPwdFreeRetain.value(false),
            liveProduct.key to liveProduct.value(false),
            noPwdCloseSafetyTips.key to noPwdCloseSafetyTips.value(false),
            bioBindCardRequestCombine.key to bioBindCardRequestCombine.value(false),
        )
    }
}
