/*
 * Keeps the privacy consent status (pending, agreed or disagreed) in private preferences, mirrors
 * agreement into the Capacitor storage preferences, and exposes it both as a StateFlow and as a
 * blocking wait. Until initialize or a call with a context sets applicationContext, reads return
 * the cached value and changes stay in memory. Every change happens under one monitor and ends
 * with notifyAll, which wakes awaitAgreed.
 */
package com.elroren.core.privacy

import android.content.Context
import android.util.Log
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

internal object PrivacyConsentGate {
    private const val TAG = "PrivacyConsentGate"
    private const val PREFERENCES_NAME = "privacy_consent_status"
    private const val IONIC_PREFERENCES_NAME = "CapacitorStorage"
    private const val KEY_STATUS = "privacy_consent_status"
    /**
     * Reading the entry back only checks its state field, so the version is ignored.
     */
    private const val IONIC_AGREED_VALUE = """{"state":"agreed","version":0}"""
    private const val STATUS_PENDING = "pending"
    private const val STATUS_AGREED = "agreed"
    private const val STATUS_DISAGREED = "disagreed"

    /**
     * Guards applicationContext and cachedStatus, and is the monitor that awaitAgreed waits on.
     */
    private val lock = Object()
    private val agreedStateFlow = MutableStateFlow(false)
    val agreedState: StateFlow<Boolean> = agreedStateFlow.asStateFlow()

    private var applicationContext: Context? = null
    private var cachedStatus = STATUS_PENDING

    fun initialize(context: Context) {
        synchronized(lock) {
            applicationContext = context.applicationContext
            cachedStatus = readStoredStatus()
            // Agreement found in the Ionic store upgrades a stored pending or disagreed status,
            // and the upgrade is persisted; nothing here downgrades an agreement.
            if (cachedStatus != STATUS_AGREED && readIonicConsent()) {
                cachedStatus = STATUS_AGREED
                persistStatus(cachedStatus)
            }
            // A status other than agreed removes the Ionic entry.
            synchronizeIonicConsent(cachedStatus == STATUS_AGREED)
            agreedStateFlow.value = cachedStatus == STATUS_AGREED
            lock.notifyAll()
        }
    }

    fun isAgreed(context: Context? = null): Boolean = readStatus(context) == STATUS_AGREED

    fun agree(context: Context? = null) {
        updateStatus(context, STATUS_AGREED)
    }

    fun disagree(context: Context? = null) {
        updateStatus(context, STATUS_DISAGREED)
    }

    /**
     * While the status is pending, wait() releases the lock so initialize or updateStatus can run;
     * each wake-up re-reads preferences, so spurious wake-ups just loop.
     */
    @Throws(IOException::class, InterruptedException::class)
    fun awaitAgreed() {
        synchronized(lock) {
            while (true) {
                cachedStatus = readStoredStatus()
                when (cachedStatus) {
                    STATUS_AGREED -> return
                    STATUS_DISAGREED -> throw IOException("privacy consent denied")
                    else -> lock.wait()
                }
            }
        }
    }

    private fun readStatus(context: Context?): String {
        synchronized(lock) {
            // A passed context is kept, so later calls work without one.
            context?.applicationContext?.let { applicationContext = it }
            cachedStatus = readStoredStatus()
            return cachedStatus
        }
    }

    private fun updateStatus(context: Context?, status: String) {
        synchronized(lock) {
            context?.applicationContext?.let { applicationContext = it }
            persistStatus(status)
            synchronizeIonicConsent(status == STATUS_AGREED)
            cachedStatus = status
            agreedStateFlow.value = status == STATUS_AGREED
            lock.notifyAll()
        }
    }

    /**
     * With a context set, a missing key reads as pending; the cache is used only when there is no
     * context.
     */
    private fun readStoredStatus(): String =
        applicationContext
            ?.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            ?.getString(KEY_STATUS, STATUS_PENDING)
            ?: cachedStatus

    /**
     * apply() reports no failure, unlike the commit() in synchronizeIonicConsent.
     */
    private fun persistStatus(status: String) {
        applicationContext
            ?.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            ?.edit()
            ?.putString(KEY_STATUS, status)
            ?.apply()
    }

    private fun readIonicConsent(): Boolean =
        runCatching {
            val preferences = applicationContext?.getSharedPreferences(IONIC_PREFERENCES_NAME, Context.MODE_PRIVATE)
            val raw = preferences?.getString(KEY_STATUS, null) ?: return@runCatching false
            JSONObject(raw).optString("state") == STATUS_AGREED
        }.getOrDefault(false)

    private fun synchronizeIonicConsent(agreed: Boolean) {
        val preferences = applicationContext?.getSharedPreferences(IONIC_PREFERENCES_NAME, Context.MODE_PRIVATE) ?: return
        val editor = preferences.edit() ?: return
        if (agreed) {
            editor.putString(KEY_STATUS, IONIC_AGREED_VALUE)
        } else {
            editor.remove(KEY_STATUS)
        }
        // A failed commit is only logged, and the gate's own status still changes.
        val committed = editor.commit()
        if (!committed) {
            Log.e(TAG, "Failed to synchronize Ionic privacy consent")
        }
    }
}
