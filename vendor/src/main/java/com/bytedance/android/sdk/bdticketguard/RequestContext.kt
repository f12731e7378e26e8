package com.bytedance.android.sdk.bdticketguard

import com.bytedance.android.sdk.bdticketguard.data.putTeeKeyExtras
import com.bytedance.android.sdk.bdticketguard.setting.TicketGuardSettings
import org.json.JSONException
import org.json.JSONObject

/**
 * A null receiver counts as failure, so callers need no separate null check.
 */
fun TimedResult?.isSuccess() = this?.isSuccess == true

/**
 * Any JSONException from put propagates to the caller, leaving jsonObject partly filled with the
 * keys written before the failure.
 */
@Throws(JSONException::class)
fun appendRequestContextParams(jsonObject: JSONObject, requestContext: RequestContext) {
    with(jsonObject) {
        val signInfo = requestContext.signInfo
        val ticketAndTsSign = requestContext.ticketAndTsSign
        val teeKeyInfo = requestContext.teeKeyInfo
        val reeKeyInfo = requestContext.reeKeyInfo
        val configInfo = requestContext.configInfo

        // If ticket is null, toString() writes the text "null" instead of leaving the key out; the
        // other toString() fields behave the same way.
        val signTicket = ticketAndTsSign.ticket.toString()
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

        put("is_feed_ready", if (signInfo.isAppBootFinish) 1 else 0)
        put("hmac_success", signInfo.hmacSuccess.toEventValue())
        put("tee_req_sign", signInfo.teeSignBase64.toString())
        put("tee_req_sign_error_desc", signInfo.teeSignError.summarize())

        put("tee_pub", teeKeyInfo.publicKey)
        put("tee_create_error_desc", teeKeyInfo.createKeyResult?.throwable.summarize())
        put("tee_alias_load_error", containsAliasResult?.throwable.summarize())
        // 0 means no alias-check result was recorded.
        put("tee_alias_load_timestamp", containsAliasResult?.timestamp ?: 0L)
        put("tee_keypair_load_error", loadKeyResult?.throwable.summarize())
        put("tee_keypair_load_timestamp", loadKeyResult?.timestamp ?: 0L)
        put("tee_is_new_key", teeKeyInfo.isNewKey.toEventValue())

        // "same" when the associated key equals the current one, "null" when absent
        fun fixKey(old: String?, current: String?): String {
            if (old == null) {
                return "null"
            }
            // When the keys differ, the old key is written in full so the mismatch shows in the
            // event.
            return if (old == current) {
                "same"
            } else {
                old
            }
        }

        put("tee_ts_sign", ticketAndTsSign.tsSign.toString())
        put("ree_ts_sign", ticketAndTsSign.tsSignRee.toString())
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
        // -1 marks that no associate info was attached.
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
        // This is the time the event is built, not the request time, so it can be set against
        // server_timestamp.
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

        // Both tokens go through mask before they are written.
        put("added_token", mask(requestContext.addedToken))
        put("request_token", mask(requestContext.requestToken))
        put("request_token_source", requestContext.requestTokenSource)

        put("enable_ree_init_opt", if (TicketGuardSettings.enableReeInitOpt) 1 else 0)
        put("enable_ecdh_opt", if (TicketGuardSettings.enableEcdhOpt) 1 else 0)

        // Lite contexts skip these fields; only full contexts carry the key extras, per-source
        // timestamps and credential.
        if (!requestContext.isRequestContextLite) {
            put("tee_create_reason", teeKeyInfo.reason)
            putTeeKeyExtras(teeKeyInfo.keyExtras)
            // Each extra timestamp gets its own key, e.g. source "ntp" becomes
            // "timestamp_extra_ntp".
            requestContext.timestampInfo.extraParams.forEach { (timestampFrom, timestamp) ->
                put("timestamp_extra_$timestampFrom", timestamp)
            }
            put("tee_credential", teeKeyInfo.credential)
        }
    }
}

/**
 * Maps null to -1, true to 1 and false to 0; the inner call resolves to the non-null Boolean
 * overload.
 */
private fun Boolean?.toEventValue() = this?.toEventValue() ?: -1

fun Throwable?.summarize(): String = TGLog.summarizeException(this)

private fun Boolean.toEventValue() = if (this) 1 else 0
