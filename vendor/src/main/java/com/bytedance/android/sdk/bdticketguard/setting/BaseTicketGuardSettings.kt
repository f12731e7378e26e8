/*
 * Holds the latest settings JSON and hands out typed setting delegates over it. Each ticketSetting
 * delegate wraps a JSON provider whose config source is getLatestSettings, so every read first
 * pulls from settingsGetter when one is set, stores the result through updateSettings, then parses
 * its key. Listeners hear of each change to the stored object, whether it comes from such a pull
 * or from a direct updateSettings call.
 */
package com.bytedance.android.sdk.bdticketguard.setting

import androidx.annotation.VisibleForTesting
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

abstract class BaseTicketGuardSettings {

    private val settingsChangedListeners: MutableSet<(JSONObject?) -> Unit> = ConcurrentHashMap.newKeySet()

    var settingsGetter: (() -> JSONObject?)? = null

    @Volatile
    private var ticketGuardSettings: JSONObject? = null

    @VisibleForTesting
    internal fun getLatestSettings(): JSONObject? {
        // With no settingsGetter, this returns whatever updateSettings last stored, which may be
        // null.
        this.settingsGetter?.let { updateSettings(it.invoke()) }
        return ticketGuardSettings
    }

    fun <T> provide(settingGetter: () -> T): ISettingProvider<T> {
        return SettingProvider(settingGetter)
    }

    fun updateSettings(settingsJson: JSONObject?) {
        // The check is by reference, so a getter that returns the same JSONObject instance each
        // time notifies listeners once, while an equal but new object counts as a change.
        if (ticketGuardSettings === settingsJson) {
            return
        }
        ticketGuardSettings = settingsJson
        // Listeners run on the caller's thread; the concurrent key set lets them be added or
        // removed during this loop without a ConcurrentModificationException.
        settingsChangedListeners.forEach { it.invoke(settingsJson) }
    }

    fun addSettingsChangedListener(listener: (JSONObject?) -> Unit) {
        settingsChangedListeners.add(listener)
    }

    fun removeSettingsChangedListener(listener: ((JSONObject?) -> Unit)?) {
        if (listener == null) return
        settingsChangedListeners.remove(listener)
    }

    internal fun <T> externalSetting(defaultValue: T): ExternalSettingDelegate<T> {
        return ExternalSettingDelegate(defaultValue)
    }

    internal fun ticketSettingInt(key: String, default: Int): TicketSettingDelegate<Int> {
        return TicketSettingDelegate(JsonSettingProviderInt(key, default, this::getLatestSettings))
    }

    internal fun ticketSettingBoolean(key: String, default: Boolean): TicketSettingDelegate<Boolean> {
        return TicketSettingDelegate(JsonSettingProviderBoolean(key, default, this::getLatestSettings))
    }

    internal fun ticketSettingLong(key: String, default: Long): TicketSettingDelegate<Long> {
        return TicketSettingDelegate(JsonSettingProviderLong(key, default, this::getLatestSettings))
    }

    internal fun ticketSettingString(key: String, default: String): TicketSettingDelegate<String> {
        return TicketSettingDelegate(JsonSettingProviderString(key, default, this::getLatestSettings))
    }

    internal fun ticketSettingStringSet(key: String, default: Set<String>): TicketSettingDelegate<Set<String>> {
        return TicketSettingDelegate(JsonSettingProviderStringSet(key, default, this::getLatestSettings))
    }

    internal fun ticketSettingStringList(key: String, default: List<String>): TicketSettingDelegate<List<String>> {
        return TicketSettingDelegate(JsonSettingProviderStringList(key, default, this::getLatestSettings))
    }

    internal fun ticketSettingObject(key: String): TicketSettingDelegate<JSONObject?> {
        return TicketSettingDelegate(JsonSettingProviderObject(key, this::getLatestSettings))
    }
}
