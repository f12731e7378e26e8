package com.elroren.plugin.runtime.draft

import com.elroren.domain.plugin.runtime.PluginCatalogScope
import com.elroren.domain.plugin.runtime.PluginDraftPublishException
import com.elroren.domain.plugin.runtime.PluginDraftPublishFailure
import com.elroren.domain.plugin.runtime.PluginDraftPublishReceipt
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

private const val MaximumToolResultJsonLength = 64 * 1024
private const val MaximumFailureDetailLength = 160
private val FailedStatuses = setOf(
    "failed",
    "fail",
    "error",
    "cancelled",
    "canceled"
)
private val FailureDetailKeys = listOf(
    "reason",
    "message",
    "error"
)
private val ControlCharacters = Regex("[\\u0000-\\u001F\\u007F]")
private val RepeatedWhitespace = Regex("\\s+")

/**
 * A project id takes precedence; without one, a missing Chat session id throws
 * IllegalArgumentException.
 */
internal fun PluginRuntimeSessionTarget.conversationScopeId(): String =
    projectId ?: requireNotNull(chatSessionId) {
        "Agent Draft publish requires a Chat session id"
    }

/**
 * Agent scope matches only a target with no project id; Project scope matches only a target with
 * no agent id.
 */
internal fun PluginCatalogScope.matches(target: PluginRuntimeSessionTarget): Boolean =
    when (this) {
        // Account-scoped catalogs never match any session target.
        PluginCatalogScope.Account -> false
        is PluginCatalogScope.Agent ->
            this.agentId == target.agentId && target.projectId == null

        is PluginCatalogScope.Project ->
            this.projectId == target.projectId && target.agentId == null
    }

internal fun validatePublishReceipt(receipt: PluginDraftPublishReceipt) {
    if (receipt.isError) {
        throw PluginDraftToolResultException(
            stableCode = "publish_tool_error",
            safeDetail = receipt.failureDetail()
        )
    }
    // Structured content is checked before each text item; the first object carrying a status
    // decides, compared lowercased.
    val status = sequenceOf(receipt.structuredContentJson)
        .plus(receipt.contentText.asSequence())
        .mapNotNull(::parseJsonObjectOrNull)
        .mapNotNull(::findStatus)
        .firstOrNull()
        ?.lowercase()
    // A missing or unlisted status passes validation.
    if (status in FailedStatuses) {
        throw PluginDraftToolResultException(
            stableCode = "publish_tool_rejected",
            safeDetail = receipt.failureDetail()
        )
    }
}

/**
 * Only tool-result failures keep a detail; any unlisted exception type becomes
 * publish_request_failed.
 */
internal fun Exception.toPublishFailure(): PublishFailure =
    when (this) {
        is PluginDraftToolResultException ->
            PublishFailure(stableCode = stableCode, safeDetail = safeDetail)

        is PluginDraftCommandException ->
            PublishFailure(stableCode = stableCode, safeDetail = null)

        is PluginDraftPublishException ->
            PublishFailure(
                stableCode =
                    when (failure) {
                        PluginDraftPublishFailure.INVALID_REQUEST ->
                            "invalid_publish_request"

                        PluginDraftPublishFailure.STALE_ACCOUNT_GENERATION ->
                            "stale_account_generation"

                        PluginDraftPublishFailure.BUSINESS_ERROR ->
                            "publish_business_error"

                        PluginDraftPublishFailure.INCOMPATIBLE_RESPONSE ->
                            "publish_response_incompatible"
                    },
                safeDetail = null
            )

        else -> PublishFailure(stableCode = "publish_request_failed", safeDetail = null)
    }

private fun PluginDraftPublishReceipt.failureDetail(): String? =
    sequenceOf(structuredContentJson)
        .plus(contentText.asSequence())
        .mapNotNull(::parseJsonObjectOrNull)
        .mapNotNull(::findFailureDetail)
        .firstOrNull()
        ?.let(::sanitizedDetail)

// Oversized or malformed payloads, and non-object JSON, yield null.
internal fun parseJsonObjectOrNull(value: String?): JsonObject? {
    // The length cap is checked before parsing, so oversized text never reaches the parser.
    if (value == null || value.length > MaximumToolResultJsonLength) {
        return null
    }
    return try {
        Json.parseToJsonElement(value) as? JsonObject
    } catch (_: Throwable) {
        null
    }
}

/**
 * A top-level status wins over result.status.
 */
internal fun findStatus(value: JsonObject): String? =
    primitiveString(value, "status") ?: (value["result"] as? JsonObject)
        ?.let { result -> primitiveString(result, "status") }

internal fun findFailureDetail(value: JsonObject): String? {
    val direct = FailureDetailKeys.firstNotNullOfOrNull { key ->
        primitiveString(value, key)
    }
    if (direct != null) {
        return direct
    }
    val result = value["result"] as? JsonObject ?: return null
    return FailureDetailKeys.firstNotNullOfOrNull { key ->
        primitiveString(result, key)
    }
}

private fun primitiveString(value: JsonObject, key: String): String? {
    // Objects and arrays are ignored; JSON null and blank strings also give null.
    val primitive = value[key] as? JsonPrimitive ?: return null
    return primitive.contentOrNull
        ?.trim()
        ?.takeIf(String::isNotEmpty)
}

/**
 * Example: "  bad\n\tinput " is trimmed, its newline and tab become spaces, and those collapse to
 * give "bad input"; output is cut to 160 characters.
 */
internal fun sanitizedDetail(value: String): String =
    value
        .trim()
        .replace(ControlCharacters, " ")
        .replace(RepeatedWhitespace, " ")
        .take(MaximumFailureDetailLength)

/**
 * Accepts 1 to 64 lowercase letters, digits or underscores, such as "publish_tool_error";
 * uppercase, hyphens or empty fail.
 */
internal fun String.isSafeCode(): Boolean =
    length in 1..64 && all { character ->
        character.isLowerCase() || character.isDigit() || character == '_'
    }
