/*
 * Reads a Long via optLong, coercing numbers and numeric strings; a null config, missing key or
 * uncoercible value yields the default.
 */
package com.bytedance.android.sdk.bdticketguard.setting

import org.json.JSONObject

class JsonSettingProviderLong(
    settingKey: String,
    defaultValue: Long,
    configProvider: () -> JSONObject?,
) : BaseJsonSettingProvider<Long>(settingKey, defaultValue, configProvider) {
    override fun parse(config: JSONObject?, key: String, defaultValue: Long): Long {
        return config?.optLong(key, defaultValue) ?: defaultValue
    }
}
