// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.settings.CJPaySettingsManager: there is no settings
// server here and no host hands settings in, so each payment bean keeps its defaults (the insurance badge and the
// brand loading's time-out are absent).
package com.android.ttcjpaysdk.base.settings

import com.android.ttcjpaysdk.base.settings.bean.CJPayBrandPromotion
import com.android.ttcjpaysdk.base.settings.bean.CJPayLoadingConfig
import com.android.ttcjpaysdk.base.settings.bean.CJPayPerformanceOptConfig
import com.android.ttcjpaysdk.base.settings.bean.InsuranceConfiguration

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

    companion object {
        private val instance = CJPaySettingsManager()

        @JvmStatic
        fun getInstance(): CJPaySettingsManager = instance
    }
}
