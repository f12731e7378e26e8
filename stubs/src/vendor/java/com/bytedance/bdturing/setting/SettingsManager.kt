// Stand-in for the verification SDK's remote settings (com.bytedance.bdturing.setting.SettingsManager), which
// hand out the verification server's hosts. There is no verification server here, so no host is configured.
package com.bytedance.bdturing.setting

object SettingsManager {
    fun getHost(key: String): String? = null
}
