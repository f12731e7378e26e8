// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.settings.CJPaySettingsManager: reads the payment beans
// out of the settings JSON the host hands in (no settings server here); until then each bean keeps its defaults.
package com.android.ttcjpaysdk.base.settings

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.settings.bean.CJPayBrandPromotion
import com.android.ttcjpaysdk.base.settings.bean.CJPayLoadingConfig
import com.android.ttcjpaysdk.base.settings.bean.CJPayPerformanceOptConfig
import com.android.ttcjpaysdk.base.settings.bean.InsuranceConfiguration
import org.json.JSONObject

class CJPaySettingsManager private constructor() {
    @Volatile
    private var settings = JSONObject()

    fun updateSettings(settings: JSONObject?) {
        this.settings = settings ?: JSONObject()
    }

    val cjPayPerformanceOptConfig: CJPayPerformanceOptConfig
        get() = CJPayJsonParser.fromJson(settings.optJSONObject("cjpay_performance_opt_config"),
            CJPayPerformanceOptConfig::class.java) ?: CJPayPerformanceOptConfig()

    val brandPromotion: CJPayBrandPromotion
        get() = CJPayJsonParser.fromJson(settings.optJSONObject("cjpay_brand_promotion"), CJPayBrandPromotion::class.java)
            ?: CJPayBrandPromotion()

    /** The keyboard's insurance badge; null when the settings carry none. */
    val insuranceConfig: InsuranceConfiguration?
        get() = CJPayJsonParser.fromJson(settings.optJSONObject("cjpay_insurance_config"), InsuranceConfiguration::class.java)

    /** The brand loading's time-out; null when the settings carry none. */
    val cjPayLoadingConfig: CJPayLoadingConfig?
        get() = CJPayJsonParser.fromJson(settings.optJSONObject("cjpay_loading_config"), CJPayLoadingConfig::class.java)

    companion object {
        private val instance = CJPaySettingsManager()

        @JvmStatic
        fun getInstance(): CJPaySettingsManager = instance
    }
}
