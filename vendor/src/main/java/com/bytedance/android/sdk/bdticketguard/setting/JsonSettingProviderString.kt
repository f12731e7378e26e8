/*
 * Reads the key via optString, which turns a non-string value such as 5 into "5"; a null config or
 * missing key yields the default.
 */
package com.bytedance.android.sdk.bdticketguard.setting

import org.json.JSONObject

class JsonSettingProviderString(
    settingKey: String,
    defaultValue: String,
    configProvider: () -> JSONObject?,
) : BaseJsonSettingProvider<String>(settingKey, defaultValue, configProvider) {
    override fun parse(config: JSONObject?, key: String, defaultValue: String): String {
        return config?.optString(key, defaultValue) ?: defaultValue
    }
}
