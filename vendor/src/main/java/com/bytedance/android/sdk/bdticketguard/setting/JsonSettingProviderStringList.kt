/*
 * Reads the JSON array stored under a setting key as a list of strings, or returns the default
 * when there is no config or no array there. parse keeps the last config object and its result, so
 * repeated reads of an unchanged config skip parsing.
 */
package com.bytedance.android.sdk.bdticketguard.setting

import com.bytedance.android.sdk.bdticketguard.TGLog
import org.json.JSONObject

/**
 * String list 类型 Setting. Parsed from a JSON array,
 * and keep realtime update (with cache)
 */
class JsonSettingProviderStringList(
    settingKey: String,
    defaultValue: List<String>,
    configProvider: () -> JSONObject?
) : BaseJsonSettingProvider<List<String>>(
    settingKey, defaultValue, configProvider
) {
    @Volatile
    private var cache: CacheEntry? = null

    data class CacheEntry(val configRef: JSONObject?, val result: List<String>)

    override fun parse(
        config: JSONObject?,
        key: String,
        defaultValue: List<String>
    ): List<String> {
        val cached = cache
        /**
         * The check is by reference, so only the same JSONObject instance hits the cache. A new
         * instance is parsed again even if its content is equal.
         */
        if (cached != null && cached.configRef === config) return cached.result
        val result = doParse(config, key, defaultValue)
        cache = CacheEntry(config, result)
        return result
    }

    private fun doParse(
        config: JSONObject?,
        key: String,
        defaultValue: List<String>
    ): List<String> {
        val jsonArray = config?.optJSONArray(key) ?: return defaultValue
        val list = ArrayList<String>(jsonArray.length())
        for (i in 0 until jsonArray.length()) {
            try {
                // An element that getString rejects is logged and skipped, so the list can be
                // shorter than the array. An empty array gives an empty list, not the default.
                list.add(jsonArray.getString(i))
            } catch (e: Exception) {
                TGLog.e("TicketGuardSettings", "parse StringList $key error", e)
            }
        }
        return list
    }
}
