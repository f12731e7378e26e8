// Stand-in for the payment SDK's insurance setting (read through CJPaySettingsManager.insuranceConfig): whether the
// password keyboard shows the account-insurance badge, and the badge image of each keyboard form.
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject

class InsuranceConfiguration : CJPayObject {
    @JvmField var show: Boolean = false
    @JvmField var keyboard_icon: String = ""
    @JvmField var new_keyboard_denoise_icon: String = ""
}
