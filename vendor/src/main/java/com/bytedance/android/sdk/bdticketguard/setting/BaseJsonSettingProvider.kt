/*
 * Reads one typed value from a JSON config fetched anew on each get(), passing the key and
 * effective default to a subclass's parse. A value given to overrideDefault replaces the
 * constructor default for later reads.
 */
package com.bytedance.android.sdk.bdticketguard.setting

import org.json.JSONObject

abstract class BaseJsonSettingProvider<T>(
    private val settingKey: String,
    private val defaultValue: T,
    private val configProvider: () -> JSONObject?,
) : ISettingProvider<T>() {

    @Volatile
    private var overrideDefaultValue: Any? = UNSET

    override fun get(): T {
        val config = configProvider()
        // Comparing against the UNSET marker rather than null lets an explicit null override win
        // over the constructor default.
        val o = if (overrideDefaultValue === UNSET) defaultValue else overrideDefaultValue
        return parse(config, settingKey, @Suppress("UNCHECKED_CAST") (o as T))
    }

    override fun overrideDefault(defaultValue: T) {
        this.overrideDefaultValue = defaultValue
    }

    abstract fun parse(
        config: JSONObject?,
        key: String,
        defaultValue: T,
    ): T

    // Marks that no default override has been set.
    object UNSET
}
