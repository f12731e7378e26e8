/*
 * Reads the JSON array under a setting key as a set of strings, or returns the default when the
 * config or the array is missing. The last config instance and its result are cached, so only a
 * different config object triggers a new parse.
 */
package com.bytedance.android.sdk.bdticketguard.setting

import com.bytedance.android.sdk.bdticketguard.TGLog
import org.json.JSONObject

/**
 * String set 类型 Setting. Parsed from a JSON array,
 * and keep realtime update (with cache)
 */
class JsonSettingProviderStringSet(
    settingKey: String,
    defaultValue: Set<String>,
    configProvider: () -> JSONObject?
) : BaseJsonSettingProvider<Set<String>>(
    settingKey, defaultValue, configProvider
) {
    @Volatile
    private var cache: CacheEntry? = null

    data class CacheEntry(val configRef: JSONObject?, val result: Set<String>)

    override fun parse(
        config: JSONObject?,
        key: String,
        defaultValue: Set<String>
    ): Set<String> {
        val cached = cache
        /**
         * Threads that race here can each parse, and whichever entry is written last stays in the
         * cache.
         */
        if (cached != null && cached.configRef === config) return cached.result
        val result = doParse(config, key, defaultValue)
        cache = CacheEntry(config, result)
        return result
    }

    private fun doParse(
        config: JSONObject?,
        key: String,
        defaultValue: Set<String>
    ): Set<String> {
        val jsonArray = config?.optJSONArray(key) ?: return defaultValue
        // mutableSetOf keeps first-seen order and drops repeats: ["a","b","a"] gives {"a","b"}.
        val set = mutableSetOf<String>()
        for (i in 0 until jsonArray.length()) {
            try {
                // Elements that getString rejects are logged and left out of the set.
                set.add(jsonArray.getString(i))
            } catch (e: Exception) {
                TGLog.e("TicketGuardSettings", "parse StringSet $key error", e)
            }
        }
        return set
    }
}
