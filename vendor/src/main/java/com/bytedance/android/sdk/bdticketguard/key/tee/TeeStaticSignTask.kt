/*
 * Makes one attempt, for a retry framework, at signing a secTs value with the main manager's TEE.
 * execute blocks the calling thread on createStaticTeeSign until the attempt finishes. It then
 * reports the outcome three ways: to the RetryAsyncTask callback, to resultCallBack, and as an
 * analytics event built by mobEvent. createStaticTeeSign checks the process, the manager and the
 * TEE load in that order before it hashes and signs. Each failure is returned as a Fail with its
 * own error code rather than thrown. nextRetryDelayMillis maps the attempt count to the retry
 * schedule.
 */
package com.bytedance.android.sdk.bdticketguard.key.tee

import android.content.Context
import com.bytedance.android.sdk.bdticketguard.MainTicketGuardManager
import com.bytedance.android.sdk.bdticketguard.TGLog
import com.bytedance.android.sdk.bdticketguard.TicketGuardApi
import com.bytedance.android.sdk.bdticketguard.TicketGuardEventHelper
import com.bytedance.android.sdk.bdticketguard.data.SecTsData
import com.bytedance.android.sdk.bdticketguard.data.TeeStaticSignResult
import com.bytedance.android.sdk.bdticketguard.init.InitTaskState
import com.bytedance.android.sdk.bdticketguard.util.ProcessUtils
import com.bytedance.android.sdk.bdticketguard.util.RetryAsyncTask
import com.bytedance.android.sdk.bdticketguard.utils.TGSignContentUtils
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class TeeStaticSignTask(
    private val context: Context,
    private val secTsData: SecTsData,
    private val isRefresh: Boolean,
    private val resultCallBack: (TeeStaticSignResult) -> Unit,
) : RetryAsyncTask {

    companion object {
        private const val TAG = "TeeStaticSignTask"
        private const val TEE_STATIC_SIGN_PATH = "/tee_static_sign"
        /**
         * Delays are in seconds, indexed by retryCount: 1 s, then 10 s, then 30 s.
         */
        private val retryIntervals = longArrayOf(1, 10, 30)
    }

    override fun execute(retryCount: Int, callback: RetryAsyncTask.Callback) {

        // 记录开始时间，用于计算耗时
        val startTime = System.currentTimeMillis()

        // 使用协程执行tee载入及签名
        val teeStaticSignResult: TeeStaticSignResult = runBlocking {
            createStaticTeeSign()
        }

        // 签名结果通过回调输出
        when (teeStaticSignResult) {
            is TeeStaticSignResult.Fail -> {
                // resultCallBack receives every result, including failed attempts that may still
                // be retried.
                callback.onFailure()
                resultCallBack.invoke(teeStaticSignResult)
                // On failure, "tee_pub" is sent as an empty string. "cause" is the throwable's
                // stack frames joined by newlines, or null when the Fail carries no throwable.
                mobEvent(
                    "bd_ticket_guard_create_tee_static_sign_fail",
                    paramFilter = {
                        it.putOpt("duration", System.currentTimeMillis() - startTime)
                        it.putOpt("error_code", teeStaticSignResult.errorCode)
                        it.putOpt("error_desc", teeStaticSignResult.errorMsg)
                        it.putOpt("tee_pub", "")
                        it.putOpt("retry_count", retryCount)
                        it.putOpt("cause", teeStaticSignResult.throwable?.stackTrace?.joinToString("\n"))
                    }
                )
            }
            is TeeStaticSignResult.Success -> {
                callback.onSuccess()
                resultCallBack.invoke(teeStaticSignResult)
                mobEvent(
                    "bd_ticket_guard_create_tee_static_sign_success",
                    paramFilter = {
                        it.putOpt("duration", System.currentTimeMillis() - startTime)
                        it.putOpt("tee_pub", teeStaticSignResult.teePubKey)
                        it.putOpt("retry_count", retryCount)
                    }
                )
            }
        }
    }

    override fun nextRetryDelayMillis(retryCount: Int): Long {
        // For example, retryCount 1 gives 10 * 1000 = 10000 ms. A retryCount of 3 or more falls
        // outside the array and gives -1.
        return retryIntervals.getOrNull(retryCount)?.times(1000) ?: -1
    }

    // tee操作需要在协程中执行
    suspend fun createStaticTeeSign(): TeeStaticSignResult {
        // Outside the main process the attempt fails with -3000 before touching the TEE.
        if (!ProcessUtils.isMainProcess(context)) {
            return TeeStaticSignResult.Fail(
                errorCode = -3000,
                errorMsg = "is not main process"
            )
        }

        // A null service reaches the check below. It shares error code -3000 with the process
        // check, so only errorMsg tells the two cases apart.
        val mainManager = TicketGuardApi.service as MainTicketGuardManager?
        if (mainManager == null) {
            TGLog.e(TAG, "createStaticSignSync: manager is null")
            return TeeStaticSignResult.Fail(
                errorCode = -3000,
                errorMsg = "manager is null"
            )
        }

        val loadTeeResult = mainManager.loadTee("tee_static_sign")

        // Any load state other than InitTaskState.SUCCESS yields a -3002 Fail.
        if (loadTeeResult !is InitTaskState.SUCCESS) {
            return TeeStaticSignResult.Fail(
                errorCode = -3002,
                errorMsg = "load tee_static_sign failed"
            )
        }

        // doTeeTask
        return try {
            // Exceptions raised while reading teePublic, hashing or signing become a -3001 Fail
            // carrying the throwable. mobEvent later reports that throwable as "cause".
            val teePublic = mainManager.teePublic
            val finalSecTs = secTsData.secTs
            // A null path falls back to "/tee_static_sign". The same path is passed to the
            // manager's sign call.
            val path = secTsData.path ?: TEE_STATIC_SIGN_PATH

            val sign = createSign(
                manager = mainManager,
                secTs = finalSecTs,
                path = path
            )

            TeeStaticSignResult.Success(
                secTs = finalSecTs,
                sign = sign,
                teePubKey = teePublic,
                serverTime = secTsData.serverTime
            )

        } catch (t: Exception) {
            TeeStaticSignResult.Fail(
                errorCode = -3001,
                errorMsg = "createSign failed",
                throwable = t
            )
        }
    }

    private fun createSign(
        manager: MainTicketGuardManager,
        secTs: String,
        path: String,
    ): String {
        // The manager signs the SHA-256 digest of the content built from secTs, not the content
        // itself, under the "static_sign" label.
        val secTsContent = TGSignContentUtils.buildSecTsContent(secTs)
        val digest = MessageDigest.getInstance("SHA-256")
        val signContent = digest.digest(secTsContent)
        signContent ?: throw IllegalStateException("signContent is null")

        // A null signature is turned into an exception, so createStaticTeeSign reports it as a
        // -3001 Fail.
        val sign = manager.sign(signContent, path, "static_sign")
            ?: throw IllegalStateException("tee static sign result is null")
        return sign
    }

    private fun mobEvent(
        eventName: String,
        paramFilter: (JSONObject) -> Unit,
    ) {
        // These fields are common to both events; a null path or logid is sent as an empty string.
        // paramFilter then adds the event-specific fields to the same object before it is sent.
        JSONObject().apply {
            putOpt("path", secTsData.path ?: "")
            putOpt("logid", secTsData.logId ?: "")
            putOpt("is_refresh", isRefresh)
        }.also(paramFilter).also {
            TicketGuardEventHelper.onEvent(eventName, it)
        }
    }
}
