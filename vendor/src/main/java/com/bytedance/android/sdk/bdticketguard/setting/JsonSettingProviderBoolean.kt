/*
 * Reads a Boolean under the key via optBoolean, which also accepts the strings "true" and "false";
 * a null config, missing key or other value yields the default.
 */
package com.bytedance.android.sdk.bdticketguard.setting

import org.json.JSONObject

class JsonSettingProviderBoolean(
    settingKey: String,
    defaultValue: Boolean,
    configProvider: () -> JSONObject?,
) : BaseJsonSettingProvider<Boolean>(settingKey, defaultValue, configProvider) {

    override fun parse(
        config: JSONObject?,
        key: String,
        defaultValue: Boolean
    ): Boolean {
        return config?.optBoolean(key, defaultValue) ?: defaultValue
    }
}
