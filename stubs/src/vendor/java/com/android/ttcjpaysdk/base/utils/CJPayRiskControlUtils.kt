// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.utils.CJPayRiskControlUtils: the device's risk readings.
// No device is here: not in a call, volume 0, and no risk SDK feature.
package com.android.ttcjpaysdk.base.utils

object CJPayRiskControlUtils {
    @JvmStatic
    fun isCallingState(): Boolean = false

    @JvmStatic
    fun fetchCallVolume(): Int = 0

    /** The risk SDK's features by name: none. */
    @JvmStatic
    fun getCjRiskSdkFeature(): Map<String, String>? = null
}
