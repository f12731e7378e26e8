/*
 * Supplies the REE-specific hooks of KeyCreateLogManager: converting the list of key creation log
 * entries to and from JSON with the shared Gson instance, building one new entry, and naming the
 * prefs key prefix. Each new entry stores the time, the creation reason, the public key and the
 * free space left on the shared_prefs partition.
 */
package com.bytedance.android.sdk.bdticketguard.key

import android.content.Context
import com.bytedance.android.sdk.bdticketguard.KeyCreateLogEntryRee
import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.TicketGuardInnerFrameWork
import com.bytedance.android.sdk.bdticketguard.gson
import com.bytedance.android.sdk.bdticketguard.storage.AtomicPrefs
import com.google.gson.reflect.TypeToken
import java.io.File

internal class ReeKeyCreateLogManager(sp: AtomicPrefs, keystoreAlias: String) :
    KeyCreateLogManager<KeyCreateLogEntryRee>(sp, keystoreAlias) {

    /**
     * Gson returns null for empty input, which gives an empty list here. Malformed JSON is logged
     * and also gives an empty list. The result is mutable so the caller can append to it.
     */
    override fun deserializeCreateLog(createLogString: String): MutableList<KeyCreateLogEntryRee> {
        return try {
            val type = object : TypeToken<List<KeyCreateLogEntryRee>>() {}.type
            gson.fromJson<List<KeyCreateLogEntryRee>>(createLogString, type)?.toMutableList()
                ?: mutableListOf()
        } catch (e: Exception) {
            TGLog.e("KeyCreateLogManager", "Failed to parse create log JSON", e)
            mutableListOf()
        }
    }

    override fun serializeCreateLog(createLogs: List<KeyCreateLogEntryRee>): String {
        return gson.toJson(createLogs)
    }

    /**
     * The space is converted with integer division, so 5,242,880 bytes gives 5 and anything under
     * 1 MiB gives 0. A null public key is stored as an empty string.
     */
    override fun createLogEntry(time: Long, createReason: String, pubkey: String?): KeyCreateLogEntryRee {
        val getSharedPrefsAvailable = getSharedPrefsPartitionAvailable(TicketGuardInnerFrameWork.applicationContext)
        // Available space is recorded in MiB, -1 when unknown
        return KeyCreateLogEntryRee(time, createReason, pubkey ?: "",
            if (getSharedPrefsAvailable < 0) -1L else (getSharedPrefsAvailable / (1024 * 1024)))
    }

    /**
     * The path is a sibling of filesDir named shared_prefs. It returns -1 when there is no context
     * or the lookup throws.
     */
    private fun getSharedPrefsPartitionAvailable(context: Context?): Long {
        if (context == null) return -1L
        return try {
            val file = context.filesDir
            val dir = File(file.parent, "shared_prefs")
            dir.usableSpace
        } catch (e: Exception) {
            TGLog.e("KeyCreateLogManager", "Failed to get shared prefs partition available space", e)
            -1L
        }
    }

    /**
     * This is the same constant that ReeKeyHelper defines for the REE creation log.
     */
    override val spKeyPrefix: String get() {
        return SP_KEY_REE_CREATE_LOG
    }
}
