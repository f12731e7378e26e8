/*
 * Keeps one attestation result in memory and mirrors it to shared preferences as Gson JSON, so it
 * survives a process restart. Reads use the in-memory copy first and fall back to parsing the
 * stored JSON, which then fills the cache. Saving sets the cache before writing, and clearing
 * drops both copies. The preferences are opened lazily from the framework's init params, so the
 * first access needs the manager and its init param set, or it throws.
 */
package com.bytedance.android.sdk.bdticketguard.key.attestation

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.bytedance.android.sdk.bdticketguard.AttestationResult
import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.TicketGuardInnerFrameWork
import com.google.gson.Gson

object AttestationDataHolder {

    private const val TAG = "AttestResultHolder"
    private const val SP_KEY_ATTESTATION_RESULT = "bd_ticket_guard_attestation_result"
    private const val SP_KEY_ATTEST_TS_SIGN = "bd_ticket_guard_attest_ts_sign"

    /**
     * Volatile so a value written on one thread is visible to readers on other threads without
     * locking.
     */
    @Volatile
    private var cachedAttestationResult: AttestationResult? = null

    private val gson: Gson by lazy {
        Gson()
    }

    private val sp: SharedPreferences by lazy {
        TicketGuardInnerFrameWork.manager!!.ticketGuardInitParam!!.applicationContext.getSharedPreferences("sp_TicketGuardManager", Context.MODE_PRIVATE)
    }

    fun getAttestationResult(): AttestationResult? {
        // A null cache always triggers a preferences read, so after a clear or a failed parse each
        // call reads again.
        return cachedAttestationResult ?: loadAttestationResult()
    }


    fun saveAttestationResult(attestationResult: AttestationResult) {
        cachedAttestationResult = attestationResult
        TGLog.i(TAG, "saveAttestationResult, $attestationResult")
        // If serialization or the edit throws, the in-memory value still holds the new result
        // while the stored JSON keeps its previous content.
        try {
            sp.edit().putString(SP_KEY_ATTESTATION_RESULT, gson.toJson(attestationResult)).apply()
        } catch (e: Exception) {
            TGLog.e(TAG, "saveAttestationResult exception", e)
        }
    }

    fun clearAttestationResult() {
        TGLog.i(TAG, "clearAttestationResult")
        cachedAttestationResult = null
        // apply() commits in the background, so this returns before the removal reaches disk.
        sp.edit().remove(SP_KEY_ATTESTATION_RESULT).apply()
    }

    private fun loadAttestationResult(): AttestationResult? {
        val json = sp.getString(SP_KEY_ATTESTATION_RESULT, null)
        // Missing or empty JSON returns null without touching the cache.
        if (json.isNullOrEmpty()) return null

        return try {
            val result = gson.fromJson(json, AttestationResult::class.java)
            TGLog.i(TAG, "loadAttestationResult success, $result")
            result
        } catch (e: Exception) {
            TGLog.i(TAG,"loadAttestationResult fail, ${Log.getStackTraceString(e)}")
            null
        }.also {
            cachedAttestationResult = it
        }
    }

}
