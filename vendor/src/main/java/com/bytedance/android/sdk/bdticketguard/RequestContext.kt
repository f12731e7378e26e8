/*
 * Collects per-request signing and key diagnostics in a mutable RequestContext, checks them for
 * anomalies, and flattens them into a JSONObject of event fields. The nested holders (ticket and
 * ts signs, config flags, TEE and REE key results, sign results, timestamps, cache info) start
 * with defaults and are filled in by callers as a request proceeds. appendRequestContextParams
 * reads them all once and writes one key per value, mapping nullable booleans to 1, 0 or -1.
 * RequestContext.hasAnomalies walks the ticket, sign and TEE sections and joins their reports into
 * one string.
 */
package com.bytedance.android.sdk.bdticketguard

import android.util.Base64
import com.bytedance.android.sdk.bdticketguard.data.TeeKeyExtras
import com.bytedance.android.sdk.bdticketguard.data.putTeeKeyExtras
import com.bytedance.android.sdk.bdticketguard.init.InitTaskState
import com.bytedance.android.sdk.bdticketguard.setting.TicketGuardSettings
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

/**
 * Treats a null TimedResult as a failure, so every anomaly check that uses it reports an absent
 * result the same way as a failed one.
 */
fun TimedResult?.isSuccess() = this?.isSuccess == true

/**
 * Writes the diagnostics from requestContext into jsonObject under fixed keys, replacing any
 * values already stored under those keys. Missing optional pieces are written as defaults instead
 * of being skipped: absent timestamps become 0, an absent ticketAssociateInfo gives empty strings
 * and version -1, and unset nullable booleans become -1. A JSONException thrown by put is passed
 * on to the caller.
 */
@Throws(JSONException::class)
fun appendRequestContextParams(jsonObject: JSONObject, requestContext: RequestContext) {
    with(jsonObject) {
        val signInfo = requestContext.signInfo
        val ticketAndTsSign = requestContext.ticketAndTsSign
        val teeKeyInfo = requestContext.teeKeyInfo
        val reeKeyInfo = requestContext.reeKeyInfo
        val configInfo = requestContext.configInfo

        // The ticket and every other SensitiveString below are written through toString().
        val signTicket = ticketAndTsSign.ticket.toString()
        // A missing creation log is written as an empty string rather than left out, so the key is
        // present in every event.
        val teeKeyCreationLogString = teeKeyInfo.createLog?.createLogString.orEmpty()
        val reeKeyCreationLogString = reeKeyInfo.createLog?.createLogString.orEmpty()

        val containsAliasResult = teeKeyInfo.containsAliasResult
        val loadKeyResult = teeKeyInfo.loadKeyResult

        put("sign_path", signInfo.path)
        put("sign_ticket", signTicket)
        put("ticket_type", ticketAndTsSign.ticketType)
        put("sign_timestamp", signInfo.timestamp.toString())
        put("ree_opt_ab_group", signInfo.reeOptAbGroup)
        put("ree_key_from", signInfo.reeKeyFrom)
        put("ecdh_key_from", signInfo.ecdhKeyFrom)
        put("sign_req_param_timestamp_ms", signInfo.reqParamTimestampMs.toString())
        put("sign_retry_count", signInfo.teeSignRetryCount)
        put("handle_consumer_cost_time_ns", requestContext.handleConsumerCostTimeNs)

        put("request_duration", requestContext.requestDuration)
        put("request_time", requestContext.requestTime)
        put("response_time", requestContext.responseTime)
        // withTicketGuard and isTicketInit are nullable, so while they are unset toEventValue
        // writes -1, keeping "unknown" apart from false (0).
        put("with_ticket_guard", requestContext.withTicketGuard.toEventValue())
        put("is_ticket_init", requestContext.isTicketInit.toEventValue())
        put("add_header_source", requestContext.addHeaderSource)
        put("cache_config_type", requestContext.signCacheInfo.cacheConfigType)
        put("cache_hit_type", requestContext.signCacheInfo.cacheHitType)
        put("cache_sign_type", requestContext.signCacheInfo.cacheSignType)
        put("cache_miss_reason", requestContext.signCacheInfo.cacheMissReason)
        put("ree_sign", signInfo.reeSignBase64.toString())
        put("hmac_sign", signInfo.hmacSignBase64.toString())
        put("ree_sign_error_desc", signInfo.reeSignError.summarize())
        put("hmac_sign_error_desc", signInfo.hmacSignError.summarize())

        // isAppBootFinish is sent under the key is_feed_ready as 1 or 0.
        put("is_feed_ready", if (signInfo.isAppBootFinish) 1 else 0)
        put("hmac_success", signInfo.hmacSuccess.toEventValue())
        put("tee_req_sign", signInfo.teeSignBase64.toString())
        put("tee_req_sign_error_desc", signInfo.teeSignError.summarize())

        put("tee_pub", teeKeyInfo.publicKey)
        // Each error field goes through summarize, which passes the throwable to
        // TGLog.summarizeException; it is null when the result or its throwable is absent.
        put("tee_create_error_desc", teeKeyInfo.createKeyResult?.throwable.summarize())
        put("tee_alias_load_error", containsAliasResult?.throwable.summarize())
        // With no result recorded, the timestamp is written as 0.
        put("tee_alias_load_timestamp", containsAliasResult?.timestamp ?: 0L)
        put("tee_keypair_load_error", loadKeyResult?.throwable.summarize())
        put("tee_keypair_load_timestamp", loadKeyResult?.timestamp ?: 0L)
        put("tee_is_new_key", teeKeyInfo.isNewKey.toEventValue())

        // "same" when the associated key equals the current one, "null" when absent
        fun fixKey(old: String?, current: String?): String {
            // Reports how the key behind a stored ts sign relates to the key in use. If
            // tsSignTeePubKey equals teeKeyInfo.publicKey it gives "same". With no associate info
            // it gives "null". Otherwise it gives the old key itself, so the mismatch shows in the
            // event.
            if (old == null) {
                return "null"
            }
            return if (old == current) {
                "same"
            } else {
                old
            }
        }

        put("tee_ts_sign", ticketAndTsSign.tsSign.toString())
        put("ree_ts_sign", ticketAndTsSign.tsSignRee.toString())
        // Without ticketAssociateInfo the path and log id fall back to empty strings and
        // ts_sign_info_version below falls back to -1.
        put("tee_ts_sign_path", ticketAndTsSign.ticketAssociateInfo?.sourcePath ?: "")
        put("tee_ts_sign_logid", ticketAndTsSign.ticketAssociateInfo?.sourceLogId ?: "")
        put(
            "tee_ts_sign_pubkey",
            fixKey(ticketAndTsSign.ticketAssociateInfo?.tsSignTeePubKey, teeKeyInfo.publicKey)
        )
        put(
            "ree_ts_sign_pubkey",
            fixKey(ticketAndTsSign.ticketAssociateInfo?.tsSignReePubKey, reeKeyInfo.publicKey)
        )
        put("ts_sign_info_version", ticketAndTsSign.ticketAssociateInfo?.trackDataVersion ?: -1)
        put("attest_ts_sign", ticketAndTsSign.attestTsSign.toString())
        put("attest_ts_sign_path", ticketAndTsSign.ticketAssociateInfo?.updateAttestSignPath ?: "")
        put("attest_ts_sign_logid", ticketAndTsSign.ticketAssociateInfo?.updateAttestSignLogId ?: "")
        put("uuid", requestContext.uuid.toString())
        put("url", requestContext.requestUrl.substringBefore('?').take(100))
        put("need_tee", configInfo.needTee.toEventValue())
        put("need_ree", configInfo.needRee.toEventValue())
        put("need_hmac", configInfo.needHmac.toEventValue())
        put("need_attest_sign", configInfo.needAttestSign.toEventValue())
        put("is_tee_ever_fail", teeKeyInfo.isTeeEverFail.toEventValue())
        put("tee_init_result", teeKeyInfo.initResult.toString())
        put("tee_cert_type", teeKeyInfo.certType)
        put("server_timestamp", requestContext.timestampInfo.serverTimestamp.toString())
        // Taken when the JSON is built, not from the request, so it can differ from request_time
        // and server_timestamp.
        put("system_timestamp", System.currentTimeMillis().toString())
        put("timestamp_source", requestContext.timestampInfo.timestampSource)
        put("timestamp_flags", requestContext.timestampInfo.flags)

        put("ree_init_result", reeKeyInfo.reeInitResult.toString())
        put("ree_encryption_init_result", reeKeyInfo.encryptionInitResult.toString())
        put("ree_pub_key", reeKeyInfo.publicKey)
        put("ree_contains_alias_error", reeKeyInfo.containsAliasResult?.throwable.summarize())
        put("ree_create_key_error", reeKeyInfo.createKeyResult?.throwable.summarize())
        put("ree_load_key_error", reeKeyInfo.loadKeyResult?.throwable.summarize())
        put("ree_is_new_key", reeKeyInfo.isNewKey.toEventValue())

        put("tee_private_key_create_log", teeKeyCreationLogString)
        put("ree_private_key_create_log", reeKeyCreationLogString)

        // Both tokens are passed through mask() before they are written, rather than written as
        // they are.
        put("added_token", requestContext.addedToken.mask())
        put("request_token", requestContext.requestToken.mask())
        put("request_token_source", requestContext.requestTokenSource)

        // These two flags are read from the global TicketGuardSettings when the JSON is built, not
        // from the context.
        put("enable_ree_init_opt", if (TicketGuardSettings.enableReeInitOpt) 1 else 0)
        put("enable_ecdh_opt", if (TicketGuardSettings.enableEcdhOpt) 1 else 0)

        // A lite context skips these fields, so its events lack tee_create_reason, the TEE key
        // extras, the timestamp extras and tee_credential.
        if (!requestContext.isRequestContextLite) {
            put("tee_create_reason", teeKeyInfo.reason)
            putTeeKeyExtras(teeKeyInfo.keyExtras)
            // Each extra timestamp becomes its own key. For example, an entry ("boot", 123) is
            // written as timestamp_extra_boot = 123.
            requestContext.timestampInfo.extraParams.forEach { (timestampFrom, timestamp) ->
                put("timestamp_extra_$timestampFrom", timestamp)
            }
            put("tee_credential", teeKeyInfo.credential)
        }
    }
}

/**
 * Maps a nullable Boolean to an event value: null becomes -1, and a non-null value goes to the
 * non-null overload below for 1 or 0.
 */
private fun Boolean?.toEventValue() = this?.toEventValue() ?: -1

/**
 * Turns a possibly null throwable into text through TGLog; every *_error_desc field uses it.
 */
fun Throwable?.summarize(): String = TGLog.summarizeException(this)

/**
 * true becomes 1 and false becomes 0.
 */
private fun Boolean.toEventValue() = if (this) 1 else 0

/**
 * Mutable record that callers fill in while one request is signed and sent. Every field has a
 * default, so a fresh context can be serialized or checked at any stage. The -1 defaults of the
 * three timing fields mark values not yet set, and uuid is fixed at construction, giving one
 * random id per context.
 */
class RequestContext(
    var ticketAndTsSign: TicketAndTsSign = TicketAndTsSign(),
    var configInfo: ConfigInfo = ConfigInfo(),
    var teeKeyInfo: TeeKeyInfo = TeeKeyInfo(),
    var reeKeyInfo: ReeKeyInfo = ReeKeyInfo(),
    var signInfo: SignInfo = SignInfo(),
    var timestampInfo: TimeStampInfo = TimeStampInfo(),
    var handleConsumerCostTimeNs: Long = 0,
    var requestDuration: Long = -1,
    var requestTime: Long = -1,
    var responseTime: Long = -1,
    var requestToken: String = "",
    var requestTokenSource: String = "",
    var addedToken: String = "",
    var requestUrl: String = "",
    var withTicketGuard: Boolean? = null,
    var addHeaderSource: String = "",
    var isTicketInit: Boolean? = null,
    var isRequestContextLite: Boolean = false,
    var isRequestTrackingPath: Boolean = false, // Whether it is a tracking path
    val uuid: UUID = UUID.randomUUID()
) {

    /**
     * Not stored separately: it reads through signInfo, so replacing signInfo also replaces the
     * cache info that gets reported.
     */
    val signCacheInfo: SignCacheInfo
        get() = signInfo.signCacheInfo

    /**
     * Determine anomalies based on existing information
     * boolean -> whether there is an abnormality, String -> the exception information
     */
    fun hasAnomalies(): Pair<Boolean, String> {
        // Only the ticket, sign and TEE key sections contribute. Each failing section adds its own
        // comma-joined report under a prefix, and the sections are joined with "; ", e.g.
        // "SignInfo: signError; TeeKeyInfo: publicKey is empty".
        val anomaliesList = mutableListOf<String>()

        // Check if any TS/TT information is abnormal
        val ticketCheck = ticketAndTsSign.hasAnomalies(teeKeyInfo.publicKey)
        if (ticketCheck.first) {
            anomaliesList.add("TicketAndTsSign: ${ticketCheck.second}")
        }

        val signCheck = signInfo.hasAnomalies()
        if (signCheck.first) {
            anomaliesList.add("SignInfo: ${signCheck.second}")
        }

        val teeKeyCheck = teeKeyInfo.hasAnomalies()
        if (teeKeyCheck.first) {
            anomaliesList.add("TeeKeyInfo: ${teeKeyCheck.second}")
        }

        // The flag and the message agree: the flag is true exactly when the message is non-empty.
        return Pair(anomaliesList.isNotEmpty(), if (anomaliesList.isNotEmpty()) anomaliesList.joinToString("; ") else "")
    }

    // Mark the current field as only to be assigned in FULL_MODE
    @Retention(AnnotationRetention.SOURCE)
    internal annotation class FullModeOnly

    /**
     * Ticket plus the ts signatures attached to it; these fields stay SensitiveString.EMPTY until
     * set.
     */
    class TicketAndTsSign(
        var ticket: SensitiveString = SensitiveString.EMPTY,
        var ticketType: String = "",
        var tsSign: SensitiveString = SensitiveString.EMPTY,
        var tsSignRee: SensitiveString = SensitiveString.EMPTY,
        var attestTsSign: SensitiveString = SensitiveString.EMPTY,
        var ticketAssociateInfo: TicketAssociateInfo? = null
    ) {
        /**
         * Check if there are any anomalies in this object
         * @param currentTeePubKey Current public key of TEE
         * @return Pair <Boolean, String> represents whether there is an abnormality and carries anomalous information, with errors divided by commas
         */
        fun hasAnomalies(currentTeePubKey: String): Pair<Boolean, String> {
            // Each empty field adds its own message; ticketType and attestTsSign are not checked.
            // A failing associate check is nested, e.g. "tsSign is empty, TicketAssociateInfo:
            // sourceLogId is empty".
            val errorMessages = mutableListOf<String>()

            // Basic empty checks
            if (ticket.isEmpty()) {
                errorMessages.add("ticket is empty")
            }
            if (tsSign.isEmpty()) {
                errorMessages.add("tsSign is empty")
            }
            if (tsSignRee.isEmpty()) {
                errorMessages.add("tsSignRee is empty")
            }

            // With no associate info this step is skipped, so a null here adds no anomaly.
            ticketAssociateInfo?.let {
                val associateCheck = it.hasAnomalies(currentTeePubKey)
                if (associateCheck.first) {
                    errorMessages.add("TicketAssociateInfo: ${associateCheck.second}")
                }
            }

            val hasErrors = errorMessages.isNotEmpty()
            val finalMessage = if (hasErrors) errorMessages.joinToString(", ") else ""

            return Pair(hasErrors, finalMessage)
        }
    }

    /**
     * 记录 TTA 的签名关联信息，构造请求时的 TT,tsSign 与 tsSignRee, 触发更新 attestSign 时的 tsSign 与 log_id
     * */
    class TicketAssociateInfo(
        val tsSignTeePubKey: String = "", // 产生 tsSign 使用的 tee 公钥，需要与 currentTeePubKey 一致
        val tsSignReePubKey: String = "", // 产生 tsSignRee 使用的 ree 公钥
        val sourcePath: String = "", // 构造请求，即当前 trackId 对应的接口地址
        val sourceLogId: String = "", // 构造请求的 log_id
        val updateAttestSignPath: String = "", // 当前 Ticket 最新一次被更新的 attestSign 的接口地址
        val updateAttestSignLogId: String = "", // 当前 Ticket 最新一次被更新的 attestSign 的 tsSign 请求 log_id
        val trackDataVersion: Int = 0 // trackData 版本
    ) {
        /**
         * Check whether this object has anomalous information
         * @param currentTeePubKey Current public key of TEE
         * @return Pair <Boolean, String> represents whether there is an abnormality and carries anomalous information, with errors divided by commas
         */
        fun hasAnomalies(currentTeePubKey: String): Pair<Boolean, String> {
            // Compare public keys for equality; any decode failure counts as a mismatch
            val isSameKey = { str1: String, str2: String ->
                try {
                    // Compares the decoded bytes rather than the strings, so two encodings of the
                    // same bytes count as equal. A string the decoder rejects throws
                    // IllegalArgumentException, which the catch below turns into a mismatch.
                    val currentKeyBytes = Base64.decode(str1, Base64.DEFAULT)
                    val tsSignKeyBytes = Base64.decode(str2, Base64.DEFAULT)

                    if (currentKeyBytes == null || tsSignKeyBytes == null) {
                        false
                    } else {
                        currentKeyBytes.contentEquals(tsSignKeyBytes)
                    }
                } catch (e: Exception) {
                    false
                }
            }

            val errorMessages = mutableListOf<String>()

            // Empty string check
            if (sourcePath.isEmpty()) {
                errorMessages.add("sourcePath is empty")
            }
            if (sourceLogId.isEmpty()) {
                errorMessages.add("sourceLogId is empty")
            }

            try {
                // The mismatch message carries both keys, so they can be compared in the log.
                if (!isSameKey(currentTeePubKey, tsSignTeePubKey)) {
                    errorMessages.add("tsSignTeePubKey mismatch (current: $currentTeePubKey, tsSign: $tsSignTeePubKey)")
                }
            } catch (e: Exception) {
                TGLog.e(
                    "TicketAssociateInfo",
                    "tsSignTeePubKey base64 decode error, currentTeePubKey: $currentTeePubKey, tsSignTeePubKey: $tsSignTeePubKey",
                    e
                )
                errorMessages.add("tsSignTeePubKey base64 decode error, currentTeePubKey: $currentTeePubKey, tsSignTeePubKey: $tsSignTeePubKey")
            }

            val hasErrors = errorMessages.isNotEmpty()
            val finalMessage = if (hasErrors) errorMessages.joinToString(", ") else ""

            return Pair(hasErrors, finalMessage)
        }
    }

    /**
     * Which signatures the request called for, written as need_* keys with the values 1 or 0.
     */
    class ConfigInfo(
        var needTee: Boolean = false,
        var needRee: Boolean = false,
        var needHmac: Boolean = false,
        var needAttestSign: Boolean = false // Whether to use attestSign of TT
    )

    /**
     * Timestamp details. serverTimestamp, timestampSource and flags are always serialized, and
     * extraParams only for full contexts; timestamp itself is not written by
     * appendRequestContextParams.
     */
    class TimeStampInfo(
        var timestamp: Long = 0,
        var timestampSource: Int = 0,
        var serverTimestamp: Long = 0, //服务时间戳
        var flags: Int = 0,
        var extraParams: Map<String, Any> = emptyMap()
    )

    /**
     * Results of the REE key setup. The TimedResult fields stay null until set, and in that case
     * they serialize as the summary of a null throwable.
     */
    class ReeKeyInfo(
        var reeInitResult: InitTaskState? = null,
        var encryptionInitResult: InitTaskState? = null,
        var publicKey: String = "",
        var containsAliasResult: TimedResult? = null,
        var createKeyResult: TimedResult? = null,
        var loadKeyResult: TimedResult? = null,
        var isNewKey: Boolean? = null, // Is it generated again?
        var createLog: KeyCreateLogs<KeyCreateLogEntryRee>? = null
    )

    /**
     * Results of the TEE key setup, read both by the JSON writer and by hasAnomalies below.
     */
    class TeeKeyInfo(
        var initResult: InitTaskState? = null,
        var publicKey: String = "",
        var credential: String = "",
        var certType: String = "",
        var reason: String = "",
        var isNewKey: Boolean? = null, // Is it generated again?
        var isTeeEverFail: Boolean? = null,
        var containsAliasResult: TimedResult? = null,
        var createKeyResult: TimedResult? = null,
        var loadKeyResult: TimedResult? = null,
        var createLog: KeyCreateLogs<KeyCreateLogEntryTee>? = null,
        var keyExtras: TeeKeyExtras? = null

    ) {
        /**
         * 增量检查TEE记录中的异常
         * @return Pair<Boolean, String> 其中Boolean表示是否有异常，String为异常信息，多个异常用逗号分隔
         */
        fun hasAnomalies(): Pair<Boolean, String> {
            // Each check adds a short tag. A null initResult also fails the SUCCESS test and shows
            // up as "initResult is null".
            val anomalies = mutableListOf<String>()

            if (initResult != InitTaskState.SUCCESS) {
                anomalies.add("initResult is $initResult")
            }

            if (publicKey.isEmpty()) {
                anomalies.add("publicKey is empty")
            }

            if (credential.isEmpty()) {
                anomalies.add("credential is empty")
            }

            if (!containsAliasResult.isSuccess()) {
                anomalies.add("containsAliasError")
            }

            // Loading and creating are alternatives, so one success is enough. Only when neither
            // succeeded are both errors reported, e.g. load failed and create null gives
            // "loadKeyError, createKeyError". Load failed but create succeeded gives neither tag.
            val hasKeyMaterial = loadKeyResult.isSuccess() || createKeyResult.isSuccess()
            if (!hasKeyMaterial) {
                if (!loadKeyResult.isSuccess()) {
                    anomalies.add("loadKeyError")
                }
                if (!createKeyResult.isSuccess()) {
                    anomalies.add("createKeyError")
                }
            }

            val hasAnomalies = anomalies.isNotEmpty()
            val anomalyMessage = if (hasAnomalies) anomalies.joinToString(", ") else ""

            return Pair(hasAnomalies, anomalyMessage)
        }
    }

    /**
     * Outputs and errors of the signing steps. The raw ByteArray signatures are kept here, but
     * only their Base64 forms are serialized.
     */
    class SignInfo(
        var ticket: SensitiveString = SensitiveString.EMPTY,
        var teeSign: ByteArray? = null,
        var teeSignBase64: SensitiveString = SensitiveString.EMPTY,
        var reeSign: ByteArray? = null,
        var reeSignBase64: SensitiveString = SensitiveString.EMPTY,
        var hmacSuccess: Boolean = false,
        var hmacSign: ByteArray? = null,
        var reeKeyFrom: String = "",
        var ecdhKeyFrom: String = "",
        var hmacSignBase64: SensitiveString = SensitiveString.EMPTY,
        var timestamp: Long = 0,
        var reqParamTimestampMs: Long = 0,
        var teeSignRetryCount: Int = 0,
        var path: String = "",
        var teeSignError: Throwable? = null,
        var reeSignError: Throwable? = null,
        var hmacSignError: Throwable? = null,
        var isAppBootFinish: Boolean = true,
        var reeOptAbGroup: String = "",
        var signCacheInfo: SignCacheInfo = SignCacheInfo()
    ) {
        fun hasAnomalies(): Pair<Boolean, String> {
            // TEE signing is checked on its own, while REE and HMAC signatures stand in for each
            // other: the case where both are empty is reported as one message.
            val errorMessages = mutableListOf<String>()
            if (teeSignError != null) {
                errorMessages.add("signError")
            }
            if (teeSignBase64.isEmpty()) {
                errorMessages.add("signBase64 is empty")
            }
            if (reeSignBase64.isEmpty() && hmacSignBase64.isEmpty()) {
                errorMessages.add("ree,hmacSignBase64 is empty")
            }

            val hasErrors = errorMessages.isNotEmpty()
            val finalMessage = if (hasErrors) errorMessages.joinToString(", ") else ""

            return Pair(hasErrors, finalMessage)
        }
    }

    /**
     * Sign cache outcome, written as the four cache_* keys.
     */
    class SignCacheInfo(
        var cacheConfigType: Int = 0,
        var cacheHitType: Int = 0,
        var cacheSignType: Int = 0,
        var cacheMissReason: String = "" //具体的失败原因
    )

}
