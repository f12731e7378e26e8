/*
 * Returns the nested JSONObject under the key, or null when the config is null or the value is
 * absent or not an object.
 */
package com.bytedance.android.sdk.bdticketguard.setting

import org.json.JSONObject

class JsonSettingProviderObject(
    settingKey: String,
    configProvider: () -> JSONObject?,
) : BaseJsonSettingProvider<JSONObject?>(settingKey, null, configProvider) {
    override fun parse(
        config: JSONObject?,
        key: String,
        defaultValue: JSONObject?,
    ): JSONObject? {
        return config?.optJSONObject(key)
    }
}
