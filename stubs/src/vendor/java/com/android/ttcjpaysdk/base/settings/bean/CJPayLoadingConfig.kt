// Stand-in for the payment SDK's loading setting (read through CJPaySettingsManager.cjPayLoadingConfig): how many
// seconds the brand loading may stay before it is hidden; 0 turns the brand loading off.
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject

class CJPayLoadingConfig : CJPayObject {
    @JvmField var loading_time_out: Int = 15
}
