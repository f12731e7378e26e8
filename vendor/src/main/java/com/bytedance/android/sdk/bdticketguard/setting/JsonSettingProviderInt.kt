/*
 * Reads an Int via optInt, which coerces numbers and numeric strings, so 2.9 becomes 2; a null
 * config or missing key yields the default.
 */
package com.bytedance.android.sdk.bdticketguard.setting

import org.json.JSONObject

class JsonSettingProviderInt(
    settingKey: String,
    defaultValue: Int,
    configProvider: () -> JSONObject?,
) : BaseJsonSettingProvider<Int>(settingKey, defaultValue, configProvider) {

    override fun parse(
        config: JSONObject?,
        key: String,
        defaultValue: Int
    ): Int {
        return config?.optInt(key, defaultValue) ?: defaultValue
    }
}
