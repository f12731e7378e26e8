/*
 * Produces and caches a Base64 signature of an AttestSignContent through an attestation adapter,
 * and hands callers AttestSignResult values. createSignAsync runs createSignSync on a single-slot
 * background executor. createSignSync picks an adapter from the stored AttestationResult, signs,
 * and keeps the result in memory and in SharedPreferences. When no attestation result exists yet,
 * the content is parked, and handleAttestationResultAvailable replays it later.
 * getAttestSignFromCache reads memory first and loads the persisted copy at most once per process,
 * with the three atomic references as the state shared by all these paths.
 */
package com.bytedance.android.sdk.bdticketguard.key.attestation

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.bytedance.android.sdk.bdticketguard.AttestationResult
import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.TicketGuardInnerFrameWork
import com.bytedance.android.sdk.bdticketguard.attestation.AttestSignContent
import com.bytedance.android.sdk.bdticketguard.attestation.AttestSignResult
import com.bytedance.android.sdk.bdticketguard.gson
import com.bytedance.android.sdk.bdticketguard.setting.TicketGuardSettings
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

internal object AttestSignManager {
    private const val TAG = "AttestSignManager"

    /**
     * Latest successful signature. It is set by createSignSync or by the one-time
     * SharedPreferences load, and equal new content is served from it instead of being signed
     * again.
     */
    private val currentCache = AtomicReference<AttestSignCache>(null)
    /**
     * Outcome of the most recent createSignSync call, success or failure. getAttestSignFromCache
     * wraps it in its failure so callers can see why no cache exists.
     */
    private val lastSignResult = AtomicReference<AttestSignResult>(null)
    /**
     * Content that could not be signed because no attestation result was available.
     * handleAttestationResultAvailable takes it once.
     */
    private val pendingSignContent = AtomicReference<AttestSignContent>(null)

    fun createSignAsync(
        signContent: AttestSignContent,
        callback: ((AttestSignResult) -> Unit)? = null
    ) {
        val attestSignCache = currentCache.get()
        // Fast path on the caller's thread: content equal by equals returns the cached signature
        // at once. In that case the callback runs synchronously here rather than on the worker
        // thread.
        if (attestSignCache != null && signContent == attestSignCache.signContent) {
            TGLog.i(TAG, "createSignAsync, same sign content. Skip")
            callback?.invoke(AttestSignResult.Success(attestSignCache.adapterName, attestSignCache.attestSign, true, signContent, 0, attestSignCache.attestPubKey))
            return
        }
        try {
            // The executor allows one running task and has no queue, so a submit while another
            // signing is in progress throws instead of waiting.
            executor.submit {
                val result = createSignSync(signContent)
                TGLog.i(TAG, "createSignAsync, result: $result")
                callback?.invoke(result)
            }
        } catch (e: RejectedExecutionException) {
            TGLog.e(TAG, "createSignAsync, task rejected", e)
            // A rejected call still reports a Failed result to its callback instead of dropping it
            // silently.
            callback?.invoke(AttestSignResult.Failed(
                adapterName = "",
                error = IllegalStateException("Another task is already running"),
                errorCode = -9004
            ))
        }
    }

    internal fun createSignSync(signContent: AttestSignContent): AttestSignResult {
        // Any exception from the holder is treated the same as having no result.
        val attestationResult: AttestationResult? = try {
            AttestationDataHolder.getAttestationResult()
        } catch (e: Exception) {
            null
        }

        if (attestationResult == null) {
            // Parked so handleAttestationResultAvailable can retry. A later call overwrites an
            // earlier parked value, so only the newest content is replayed.
            pendingSignContent.set(signContent)
            val noResultFailedSignResult = AttestSignResult.Failed(
                adapterName = "",
                error = IllegalStateException("no attestation result"),
                errorCode = -9101
            )
            lastSignResult.set(noResultFailedSignResult)
            return noResultFailedSignResult
        }

        val attestSignCache = currentCache.get()
        // Checked again on the worker thread because another call may have filled the cache after
        // createSignAsync's check. A null cache never matches, since signContent is non-null.
        if (signContent == attestSignCache?.signContent) {
            val signSuccess = AttestSignResult.Success(attestSignCache.adapterName, attestSignCache.attestSign, true, signContent, 0, attestSignCache.attestPubKey)
            lastSignResult.set(signSuccess)
            return signSuccess
        }

        val adapterName = attestationResult.attestationAdapter
        if (!AttestationBrandUtils.isValidAdapter(adapterName)) {
            TGLog.e(TAG, "createSignSync, invalid adapter name: $adapterName, proceed with default adapter")
        }

        // An unknown or null name falls back in one of two ways. With the setting on, it uses
        // whatever getAttestationAdapter picks for this device. With it off, getAdapterByName
        // returns AndroidAttestationAdapter for such names.
        val adapter = if (AttestationBrandUtils.isValidAdapter(adapterName)) {
            AttestationBrandUtils.getAdapterByName(adapterName)
        } else {
            if (TicketGuardSettings.enableAttestSignFix()) {
                val defaultAdapter = AttestationBrandUtils.getAttestationAdapter()
                TGLog.i(TAG, "createAttestSign, empty adapter name, proceed with adapter: ${defaultAdapter.name}")
                defaultAdapter
            } else {
                AttestationBrandUtils.getAdapterByName(adapterName)
            }
        }

        return try {
            // Timing covers only init and signing, in nanoseconds; results served from the cache
            // report 0.
            val start = System.nanoTime()
            val attestSign = createAttestSign(adapter, signContent)
            val duration = System.nanoTime() - start
            val cache = AttestSignCache(attestSign, adapter.name, signContent, adapter.getAttestationPubKey())
            
            // The memory cache is set before the SharedPreferences write, so readers see the new
            // signature even if persistence fails.
            currentCache.set(cache)
            saveToSp(cache)

            val signSuccess = AttestSignResult.Success(
                adapter.name,
                attestSign,
                false,
                signContent,
                duration,
                adapter.getAttestationPubKey()
            )
            lastSignResult.set(signSuccess)
            return signSuccess
        } catch (e: AttestSignResult.AttestSignFailedException) {
            val failedSignResult = AttestSignResult.Failed(adapter.name, e, e.errorCode)
            lastSignResult.set(failedSignResult)
            failedSignResult
        } catch (e: Exception) {
            val failedSignResult = AttestSignResult.Failed(adapter.name, e, -9201)
            lastSignResult.set(failedSignResult)
            return failedSignResult
        }
    }

    /**
     * Replays parked content only while nothing is cached. getAndSet(null) lets only one caller
     * take it, and the replay runs without a callback.
     */
    fun handleAttestationResultAvailable(result: AttestationResult) {
        if (currentCache.get() != null) {
            TGLog.i(TAG, "handleAttestationResultAvailable, currentCache is not null")
            return
        }
        val content = pendingSignContent.getAndSet(null)
        if (content != null) {
            TGLog.i(TAG, "handleAttestationResultAvailable, create sign with cache: $pendingSignContent")
            createSignAsync(content)
        }
    }

    /**
     * Never signs: returns the in-memory or persisted signature, or a -9102 failure carrying
     * lastSignResult.
     */
    fun getAttestSignFromCache(): AttestSignResult {
        if (currentCache.get() == null) {
            // Double-checked load: the flag is flipped with compareAndSet under the lock, so
            // SharedPreferences is read at most once. The read is skipped entirely if a signature
            // was produced first.
            if (!hasReadFromSp.get()) {
                synchronized(readSpLock) {
                    if (currentCache.get() == null && hasReadFromSp.compareAndSet(false, true)) {
                        readFromSp()
                    }
                }
            }
        }
        return currentCache.get()?.let {
            AttestSignResult.Success(it.adapterName, it.attestSign, true, it.signContent, 0, it.attestPubKey)
        } ?: AttestSignResult.Failed(
            adapterName = "",
            error = AttestSignResult.NoAttestSignCacheException(lastSignResult.get()),
            errorCode = -9102
        )
    }

    private val readSpLock = Any()
    private val hasReadFromSp = AtomicBoolean(false)
    private const val SP_KEY_ATTEST_SIGN_CACHE = "bd_ticket_guard_attest_sign_cache"
    /**
     * Resolved on first use through the framework manager. Kotlin's lazy keeps that first value,
     * so a null here disables persistence for the rest of the process.
     */
    private val sp: SharedPreferences? by lazy {
        TicketGuardInnerFrameWork.getManager()?.ticketGuardInitParam?.applicationContext?.getSharedPreferences(
            "sp_TicketGuardManager",
            Context.MODE_PRIVATE
        )
    }

    private fun saveToSp(attestSignCache: AttestSignCache) {
        sp?.let { sp ->
            try {
                gson.toJson(attestSignCache).also {
                    // apply() writes asynchronously, so the success log means the edit was queued,
                    // not that it reached disk.
                    sp.edit().putString(SP_KEY_ATTEST_SIGN_CACHE, it).apply()
                    TGLog.i(TAG, "saveToSp success")
                }
            } catch (e: Exception) {
                TGLog.e(TAG, "saveTpSp failed", e)
            }
        }
    }

    private fun readFromSp() {
        sp?.let { sp ->
            sp.getString(SP_KEY_ATTEST_SIGN_CACHE, "")?.let {
                if (it.isNotEmpty()) {
                    try {
                        gson.fromJson(it, AttestSignCache::class.java).let {
                            // Entries with an empty signature are rejected and leave the cache
                            // null.
                            if (it.attestSign.isNotEmpty()) {
                                currentCache.set(it)
                                TGLog.i(TAG, "readFromSp success")
                            } else {
                                TGLog.e(TAG, "readFromSp failed, cache is empty")
                            }
                        }
                    } catch (e: Exception) {
                        TGLog.e(TAG, "readFromSp Failed", e)
                    }
                }
            }
        }
    }

    /**
     * With zero core threads and a SynchronousQueue, each task gets a thread, up to one at a time,
     * and none is kept idle. AbortPolicy throws RejectedExecutionException while that one thread
     * is busy.
     */
    private val executor = ThreadPoolExecutor(
        /* corePoolSize = */ 0,
        /* maximumPoolSize = */ 1,
        /* keepAliveTime = */ 0L,
        /* unit = */ TimeUnit.MILLISECONDS,
        /* workQueue = */ SynchronousQueue(),
        /* handler = */ ThreadPoolExecutor.AbortPolicy()
    )

    private fun createAttestSign(
        adapter: BaseAttestationAdapter,
        signContent: AttestSignContent
    ): String {
        // init() runs before every signing, even for an adapter that getAttestationAdapter has
        // already initialized.
        adapter.init()
        val content = signContent.encoded ?: throw IllegalStateException("sign content encoded is null")
        val byteArray = adapter.signWithAttestKey(content)
        // NO_WRAP keeps the encoded signature on a single line with no newline characters.
        return Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }
}
