/*
 * The TEE counterpart of the REE log manager. It uses the same Gson round trip of the entry list
 * and the same logging on bad JSON, but each new entry records device details from
 * android.os.Build and an optional device id instead of free storage space.
 */
package com.bytedance.android.sdk.bdticketguard.key

import android.os.Build
import com.bytedance.android.sdk.bdticketguard.KeyCreateLogEntryTee
import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.gson
import com.bytedance.android.sdk.bdticketguard.init.TicketGuardExtraConfig
import com.bytedance.android.sdk.bdticketguard.storage.AtomicPrefs
import com.google.gson.reflect.TypeToken

internal class TeeKeyCreateLogManager(sp: AtomicPrefs, keystoreAlias: String) :
    KeyCreateLogManager<KeyCreateLogEntryTee>(sp, keystoreAlias) {

    /**
     * Empty input and malformed input both give an empty mutable list, and malformed input is
     * logged under the shared "KeyCreateLogManager" tag.
     */
    override fun deserializeCreateLog(createLogString: String): MutableList<KeyCreateLogEntryTee> {
        return try {
            val type = object : TypeToken<List<KeyCreateLogEntryTee>>() {}.type
            gson.fromJson<List<KeyCreateLogEntryTee>>(createLogString, type)?.toMutableList()
                ?: mutableListOf()
        } catch (e: Exception) {
            TGLog.e("KeyCreateLogManager", "Failed to parse create log JSON", e)
            mutableListOf()
        }
    }

    /**
     * The whole list is written each time, not just the newest entry.
     */
    override fun serializeCreateLog(createLogs: List<KeyCreateLogEntryTee>): String {
        return gson.toJson(createLogs)
    }

    /**
     * The Build values are read when the entry is made. An unset getter, or one that returns null,
     * stores an empty device id, just as a null public key is stored as an empty string.
     */
    override fun createLogEntry(time: Long, createReason: String, pubkey: String?): KeyCreateLogEntryTee {
        return KeyCreateLogEntryTee(time, createReason, pubkey ?: "", Build.MODEL,
            Build.BRAND, Build.VERSION.SDK_INT, Build.DISPLAY, TicketGuardExtraConfig.deviceIdGetter?.invoke() ?: "")
    }

    /**
     * The prefix is a literal here, while the REE manager uses the SP_KEY_REE_CREATE_LOG constant.
     */
    override val spKeyPrefix: String get() {
        return "tee_create_key_log"
    }
}
