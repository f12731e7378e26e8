package com.bytedance.android.sdk.bdticketguard.setting

import androidx.annotation.VisibleForTesting
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

abstract class BaseTicketGuardSettings {

    /**
     * A concurrent key set lets listeners be added or removed while updateSettings is iterating
     * over them.
     */
    private val settingsChangedListeners: MutableSet<(JSONObject?) -> Unit> = ConcurrentHashMap.newKeySet()

    var settingsGetter: (() -> JSONObject?)? = null

    /**
     * Volatile so that a snapshot written on one thread is visible to reads on other threads.
     */
    @Volatile
    private var ticketGuardSettings: JSONObject? = null

    @VisibleForTesting
    internal fun getLatestSettings(): JSONObject? {
        // Every read pulls from settingsGetter when one is set, so a plain read can fire change
        // listeners.
        this.settingsGetter?.let { updateSettings(it.invoke()) }
        return ticketGuardSettings
    }

    fun <T> provide(settingGetter: () -> T): ISettingProvider<T> {
        return SettingProvider(settingGetter)
    }

    fun updateSettings(settingsJson: JSONObject?) {
        // Compares by identity, not equals: passing the same instance again notifies no one, but
        // an equal new object does notify.
        if (ticketGuardSettings === settingsJson) {
            return
        }
        // The field is stored before listeners run, so anything they read through this object
        // already holds the new snapshot.
        ticketGuardSettings = settingsJson
        settingsChangedListeners.forEach { it.invoke(settingsJson) }
    }

    fun addSettingsChangedListener(listener: (JSONObject?) -> Unit) {
        settingsChangedListeners.add(listener)
    }

    /**
     * A null listener is ignored rather than treated as an error.
     */
    fun removeSettingsChangedListener(listener: ((JSONObject?) -> Unit)?) {
        if (listener == null) return
        settingsChangedListeners.remove(listener)
    }

    internal fun <T> externalSetting(defaultValue: T): ExternalSettingDelegate<T> {
        return ExternalSettingDelegate(defaultValue)
    }

    internal fun ticketSettingInt(settingKey: String, defaultValue: Int): TicketSettingDelegate<Int> {
        return TicketSettingDelegate(JsonSettingProviderInt(settingKey, defaultValue, this::getLatestSettings))
    }

    internal fun ticketSettingBoolean(settingKey: String, defaultValue: Boolean): TicketSettingDelegate<Boolean> {
        return TicketSettingDelegate(JsonSettingProviderBoolean(settingKey, defaultValue, this::getLatestSettings))
    }

    internal fun ticketSettingLong(settingKey: String, defaultValue: Long): TicketSettingDelegate<Long> {
        return TicketSettingDelegate(JsonSettingProviderLong(settingKey, defaultValue, this::getLatestSettings))
    }

    internal fun ticketSettingString(settingKey: String, defaultValue: String): TicketSettingDelegate<String> {
        return TicketSettingDelegate(JsonSettingProviderString(settingKey, defaultValue, this::getLatestSettings))
    }

    internal fun ticketSettingStringSet(settingKey: String, defaultValue: Set<String>): TicketSettingDelegate<Set<String>> {
        return TicketSettingDelegate(JsonSettingProviderStringSet(settingKey, defaultValue, this::getLatestSettings))
    }

    internal fun ticketSettingStringList(settingKey: String, defaultValue: List<String>): TicketSettingDelegate<List<String>> {
        return TicketSettingDelegate(JsonSettingProviderStringList(settingKey, defaultValue, this::getLatestSettings))
    }

    /**
     * There is no default value here; a missing key reads as null.
     */
    internal fun ticketSettingObject(settingKey: String): TicketSettingDelegate<JSONObject?> {
        return TicketSettingDelegate(JsonSettingProviderObject(settingKey, this::getLatestSettings))
    }
}
