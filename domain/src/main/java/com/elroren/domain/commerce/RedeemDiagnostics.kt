/*
 * Describes a redeem code by its length and a short hash, and flattens a RedeemDiagnosticEvent
 * into a string map. Some keys are written every time; optional keys appear only when their value
 * is set or non-blank.
 */
package com.elroren.domain.commerce

import okio.ByteString.Companion.encodeUtf8

/**
 * Trimming comes first, so " ABC" and "ABC" get the same length and hash.
 */
fun redeemCodeDiagnosticIdentity(redeemCode: String): RedeemCodeDiagnosticIdentity {
    val normalized = redeemCode.trim()
    // Only the length and a short hash prefix are kept, never the code itself.
    val digest = normalized.encodeUtf8().sha256().hex().take(8)
    return RedeemCodeDiagnosticIdentity(
        length = normalized.length,
        hash8 = digest,
    )
}

/**
 * Null values and blank strings are left out rather than written as empty. Enums are written
 * through wireValue, and other values through toString, so a Boolean becomes "true" or "false".
 */
fun RedeemDiagnosticEvent.toSafeProperties(): Map<String, String> =
    buildMap<String, String> {
        put("redeem_trace_id", traceId)
        attemptId.takeIf { it.isNotBlank() }?.let { put("redeem_attempt_id", it) }
        put("stage", stage)
        put("result", result)
        errorType.takeIf { it.isNotBlank() }?.let { put("error_type", it) }
        // source has the same value for every event.
        put("source", "settings_redeem")
        put("action", action.wireValue)
        isRootUser?.let { put("is_root_user", it.toString()) }
        put("account_kind", accountKind.wireValue)
        enterpriseGeneration?.let { put("enterprise_generation", it.toString()) }
        repositoryGeneration?.let { put("repository_generation", it.toString()) }
        codeLength?.let { put("code_length", it.toString()) }
        codeHash8.takeIf { it.isNotBlank() }?.let { put("code_hash8", it) }
        put("host_category", hostCategory.wireValue)
        put("env", env.wireValue)
        endpoint.takeIf { it.isNotBlank() }?.let { put("endpoint", it) }
        httpStatus?.let { put("http_status", it.toString()) }
        businessCode.takeIf { it.isNotBlank() }?.let { put("business_code", it) }
        hasData?.let { put("has_data", it.toString()) }
        redeemable?.let { put("redeemable", it.toString()) }
        statusEnum.takeIf { it.isNotBlank() }?.let { put("status_enum", it) }
        put("reject_category", rejectCategory.wireValue)
        // networkTraceId is written as trace_id, while traceId above is written as
        // redeem_trace_id.
        networkTraceId.takeIf { it.isNotBlank() }?.let { put("trace_id", it) }
        logId.takeIf { it.isNotBlank() }?.let { put("log_id", it) }
        headerPresence.hasAgwJsConv?.let { put("has_agw_js_conv", it.toString()) }
        headerPresence.hasCookie?.let { put("has_cookie", it.toString()) }
        headerPresence.hasXTtToken?.let { put("has_x_tt_token", it.toString()) }
        headerPresence.hasXCozeAccount?.let { put("has_x_coze_account", it.toString()) }
        headerPresence.hasXTtEnv?.let { put("has_x_tt_env", it.toString()) }
        headerPresence.hasXUsePpe?.let { put("has_x_use_ppe", it.toString()) }
    }
