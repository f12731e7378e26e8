// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.settings.CJPaySettingsManager: there is no settings
// server here and no host hands settings in, so each payment bean keeps its defaults (the insurance badge, the
// brand loading's time-out and the Lynx schemas' params are absent; no host domain is configured and the risk
// control settings are absent, so the risk upload is off).
package com.android.ttcjpaysdk.base.settings

import com.android.ttcjpaysdk.base.settings.bean.CJPayBrandPromotion
import com.android.ttcjpaysdk.base.settings.bean.CJPayLoadingConfig
import com.android.ttcjpaysdk.base.settings.bean.CJPayPerformanceOptConfig
import com.android.ttcjpaysdk.base.settings.bean.CJPaySecurityRiskControl
import com.android.ttcjpaysdk.base.settings.bean.InsuranceConfiguration
import com.android.ttcjpaysdk.base.settings.bean.LynxSchemaBean
import com.android.ttcjpaysdk.base.settings.bean.LynxSchemaParamsConfig

class CJPaySettingsManager private constructor() {
    val cjPayPerformanceOptConfig: CJPayPerformanceOptConfig
        get() = CJPayPerformanceOptConfig()

    val brandPromotion: CJPayBrandPromotion
        get() = CJPayBrandPromotion()

    /** The keyboard's insurance badge: none. */
    val insuranceConfig: InsuranceConfiguration?
        get() = null

    /** The brand loading's time-out: none. */
    val cjPayLoadingConfig: CJPayLoadingConfig?
        get() = null

    /** The Lynx pages' schemas and their retain dialog's wait: the defaults. */
    val lynxSchemaConfig: LynxSchemaBean
        get() = LynxSchemaBean()

    /** The Lynx schemas' params (their A/B keys): none. */
    fun getLynxSchemaParamsConfig(): LynxSchemaParamsConfig? = null

    /** The pay server's host: none configured (empty). */
    val hostDomain: String
        get() = ""

    /** The risk control settings: none, so the risk parameters' upload is off. */
    fun fetchSecurityRiskControl(): CJPaySecurityRiskControl? = null

    companion object {
        private val instance = CJPaySettingsManager()

        @JvmStatic
        fun getInstance(): CJPaySettingsManager = instance
    }
}
