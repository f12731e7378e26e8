/*
 * Sends a throttled, retried POST asking the server to check attestation status, run as a delayed
 * boot task. runBootTask lets one call through to requestBlocking. That method checks two
 * settings, a minimum interval measured from a timestamp in SharedPreferences, and whether an
 * attestation result exists. It then tries up to three posts. Only a successful post updates the
 * stored timestamp, so a failed run does not delay the next attempt.
 */
package com.bytedance.android.sdk.bdticketguard

import android.content.Context
import android.content.SharedPreferences

import com.bytedance.android.sdk.bdticketguard.init.TicketGuardBootTask
import com.bytedance.android.sdk.bdticketguard.key.attestation.AttestationDataHolder
import com.bytedance.android.sdk.bdticketguard.setting.TicketGuardSettings

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object AttestationQueryRequestManager : TicketGuardBootTask() {

    private const val TAG = "AttestationQueryRequestManager"

    private const val MAX_RETRY = 3
    private const val PATH_QUERY_ATTESTATION = "/passport/ticket_guard/attest_compensation_check/"

    /**
     * Set by the first runBootTask call, so later boot runs skip the request; direct calls to
     * requestBlocking are not guarded by it.
     */
    private val isBootRequestSent = AtomicBoolean(false)

    private const val SP_KEY_LAST_QUERY_REQUEST_TIMESTAMP =
        "attestation_query_request_last_timestamp"
    /**
     * Null when the manager, its init params or its context is missing. The interval check then
     * reads 0, and no timestamp is saved.
     */
    private val sp: SharedPreferences? by lazy {
        TicketGuardInnerFrameWork.manager?.ticketGuardInitParam?.applicationContext?.getSharedPreferences(
            "sp_TicketGuardManager",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Blocks the calling thread for up to three posts and a 30-second sleep after each failure, so
     * it belongs off the main thread.
     */
    fun requestBlocking() {
        if (!TicketGuardSettings.enableKeyAttestation()
            || !TicketGuardSettings.attestationEnableInvalidateQuery()
        ) {
            TGLog.i(TAG, "attestationEnableInvalidateQuery is false")
            return
        }
        val lastQueryRequestTimestampSeconds =
            sp?.getLong(SP_KEY_LAST_QUERY_REQUEST_TIMESTAMP, 0L) ?: 0L
        // The stored value comes from currentTimeMillis, so the gap is divided by 1000 to give
        // seconds. For example, a stored 1,000,000 ms and a current 1,090,000 ms give 90 s, which
        // is skipped if the minimum is 120.
        val timeSinceLastRequest = (System.currentTimeMillis() - lastQueryRequestTimestampSeconds) / 1000L
        val minIntervalSeconds = TicketGuardSettings.attestationInvalidateQueryMinIntervalSeconds()
        // A negative gap, from a clock set back, does not throttle. With no stored value the gap
        // is the whole epoch time, so the request proceeds.
        if (timeSinceLastRequest < minIntervalSeconds && timeSinceLastRequest >= 0) {
            TGLog.i(
                TAG,
                "timeSinceLastRequest < attestationInvalidateQueryMinIntervalSeconds: $timeSinceLastRequest < $minIntervalSeconds"
            )
            return
        }
        // Without a stored attestation result there is nothing to check, so no request is sent.
        if (AttestationDataHolder.getAttestationResult() == null) {
            TGLog.i(TAG, "currentAttestResult is null, not attested, abort")
            return
        }
        TGLog.i(TAG, "tryRequest")
        var retryCount = 0
        while (retryCount < MAX_RETRY) {
            val result = TicketGuardNetworkHelper.doCommonPostRequest(PATH_QUERY_ATTESTATION)
            TGLog.i(TAG, "doCommonPostRequest result: $result, retryCount: $retryCount")
            if (!result.isSuccess) {
                TGLog.e(TAG, "doCommonPostRequest failed, result: $result, retryCount: $retryCount, continue retry")
                // A failure is only logged and retried; if every attempt fails the method returns
                // with no timestamp saved.
                Thread.sleep(30_000L) // 如果失败，等待30s再重试
            } else {
                // 成功的情况成功的请求，记录成功的时间戳
                sp?.edit()?.putLong(
                    SP_KEY_LAST_QUERY_REQUEST_TIMESTAMP,
                    System.currentTimeMillis()
                )?.apply()
                break
            }
            retryCount++
        }
    }

    /**
     * The delay is read from settings, in milliseconds, each time getDelay is called.
     */
    override fun getDelay(): Pair<Long, TimeUnit> =
        Pair(
            TicketGuardSettings.attestationEnableInvalidateQueryDelayMs(),
            TimeUnit.MILLISECONDS
        )

    override fun runBootTask() {
        // compareAndSet admits only one caller even if the task is triggered concurrently.
        if (isBootRequestSent.compareAndSet(false, true)) {
            TGLog.i(TAG, "runBootTask")
            requestBlocking()
        }
    }
}
