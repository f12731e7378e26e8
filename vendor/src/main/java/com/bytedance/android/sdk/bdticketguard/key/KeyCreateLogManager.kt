/*
 * Keeps a per-alias log of key creation events in shared preferences, capped at the five newest
 * entries. The list is loaded lazily into a volatile cache under double-checked locking. It comes
 * from the new-format preference when that is non-blank, otherwise from the comma-separated legacy
 * value. markCreateLog appends, trims and rewrites the new-format value, and drops the cached
 * string so getCreateLogs rebuilds it newest first. Subclasses supply the key prefix, the entry
 * factory and the serialization format.
 */
package com.bytedance.android.sdk.bdticketguard.key

import android.content.SharedPreferences
import com.bytedance.android.sdk.bdticketguard.KeyCreateLogEntry
import com.bytedance.android.sdk.bdticketguard.KeyCreateLogs
import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.storage.AtomicPrefs

abstract class KeyCreateLogManager<E : KeyCreateLogEntry>(
    private val prefs: AtomicPrefs,
    keystoreAlias: String,
) {
    abstract val spKeyPrefix: String

    /**
     * The legacy key is only read and cleared here; saves write the new-format key alone.
     */
    private val spKeyCreateLog: String = "${spKeyPrefix}_$keystoreAlias"
    private val spKeyCreateLogNew: String = "${spKeyPrefix}_new_$keystoreAlias"

    @Volatile
    private var _createLogCache: MutableList<E>? = null

    @Volatile
    private var createLogStringCache: String? = null

    abstract fun createLogEntry(time: Long, createReason: String, pubkey: String?): E

    abstract fun deserializeCreateLog(createLogString: String): List<E>

    abstract fun serializeCreateLog(createLogs: List<E>): String

    /**
     * Read once per instance and not refreshed by later saves, which only matters if the list
     * cache were reloaded.
     */
    private val createLogNewRaw: String by lazy {
        prefs.getStringNonNull(spKeyCreateLogNew, "")
    }

    /**
     * Reset, append, trim and save all run under this instance's lock, the same lock the lazy
     * loaders take.
     */
    fun markCreateLog(createReason: String, pubKey: String) {
        val entry = createLogEntry(System.currentTimeMillis(), createReason, pubKey)
        synchronized(this) {
            createLogStringCache = null
            getCreateLogList().add(entry)
            trimOldRecordsIfNeeded()
            saveCreateLog()
        }
    }

    private fun saveCreateLog() {
        val newStorageFormat = try {
            serializeCreateLog(getCreateLogList())
        } catch (e: Exception) {
            // On failure an empty value is stored, which a later fresh instance treats as blank
            // and so reloads from the legacy key.
            TGLog.e("KeyCreateLogManager", "Failed to serialize create log", e)
            ""
        }
        // Writes go through the raw SharedPreferences under prefs.moduleLock, nested inside this
        // instance's lock.
        synchronized(prefs.moduleLock) {
            val editor: SharedPreferences.Editor = prefs.exportSpUnprotected().edit()
            editor.putString(spKeyCreateLogNew, newStorageFormat)
            editor.apply()
        }
    }

    fun clearCreateLog() {
        synchronized(this) {
            // An empty list rather than null, so getCreateLogList does not reload from the stale
            // lazy value.
            _createLogCache = mutableListOf()
            createLogStringCache = null
            synchronized(prefs.moduleLock) {
                val editor: SharedPreferences.Editor = prefs.exportSpUnprotected().edit()
                editor.remove(spKeyCreateLogNew)
                editor.remove(spKeyCreateLog)
                editor.apply()
            }
        }
    }

    private fun getLegacyCreateLog(): String {
        return prefs.getStringNonNull(spKeyCreateLog, "")
    }

    private fun getCreateLogList(): MutableList<E> {
        if (_createLogCache == null) {
            synchronized(this) {
                if (_createLogCache == null) {
                    _createLogCache = loadCreateLog()
                }
            }
        }
        // Non-null here: it is set above or by clearCreateLog, and nothing resets it to null.
        return _createLogCache!!
    }

    private fun loadCreateLog(): MutableList<E> {
        return if (createLogNewRaw.isBlank()) {
            migrateLegacyLog()
        } else {
            parseNewFormatLog(createLogNewRaw)
        }
    }

    private fun migrateLegacyLog(): MutableList<E> {
        val legacyLog = getLegacyCreateLog()
        return if (legacyLog.isBlank()) {
            mutableListOf()
        } else {
            legacyLog.split(',')
                .mapNotNull { parseLegacyEntry(it) }
                .toMutableList()
        }
    }

    private fun parseLegacyEntry(item: String): E? {
        // Legacy items look like timestamp=<millis>; any other item, or one such as timestamp=abc
        // that gives no number, is skipped.
        if (!item.startsWith("timestamp=")) return null
        val timestamp = item.substringAfter("timestamp=").toLongOrNull() ?: return null
        // Legacy entries carry no public key and the fixed reason legacy.
        return createLogEntry(timestamp, "legacy", null)
    }

    private fun parseNewFormatLog(rawLog: String): MutableList<E> {
        return deserializeCreateLog(rawLog).toMutableList()
    }

    private fun trimOldRecordsIfNeeded() {
        val list = getCreateLogList()
        val currentSize = list.size
        if (currentSize > MAX_RECORD_COUNT) {
            val removeCount = currentSize - MAX_RECORD_COUNT
            TGLog.d("KeyCreateLogManager", "Trimming $removeCount old records (current: $currentSize, max: $MAX_RECORD_COUNT)")
            // The oldest entries sit at the front, so with seven entries two removals from index 0
            // keep the five newest.
            repeat(removeCount) { list.removeAt(0) }
        }
    }

    fun getCreateLogs(): KeyCreateLogs<E> {
        return KeyCreateLogs(getCreateLogList(), getCreateLogString())
    }

    private fun getCreateLogString(): String {
        if (createLogStringCache == null) {
            synchronized(this) {
                if (createLogStringCache == null) {
                    // Reversed so the string lists the newest entry first; the stored list stays
                    // oldest first.
                    createLogStringCache = serializeCreateLog(getCreateLogList().reversed())
                }
            }
        }
        return createLogStringCache ?: ""
    }

    companion object {
        private const val MAX_RECORD_COUNT = 5
    }
}
