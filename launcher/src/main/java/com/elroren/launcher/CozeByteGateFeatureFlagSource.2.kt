package com.elroren.launcher

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlin.text.toBooleanStrictOrNull

private const val BYTE_GATE_FEATURE_FLAG_URL = "https://flags.example/api/v1/workspace/feature_gates/values"

private const val BYTE_GATE_SUCCESS_CODE = 0

private const val JSON_CONTENT_TYPE = "application/json"

private const val BYTE_GATE_CACHE_PREFIX = "launcher.bytegate.feature_flag."

private const val BYTE_GATE_TIMEOUT_MILLIS = 4_000L

private const val BYTE_GATE_MAX_REFRESH_ATTEMPTS = 3

private const val BYTE_GATE_RETRY_DELAY_MILLIS = 5_000L

public val SETTINGS_REMOTE_FEATURE_FLAG_KEYS: List<String> =
    listOf(
        "coding.mobile.agent_upgrade_self",
        "space.mobile.commerce.android_points_modal",
        "space.mobile.commerce",
        "coding.mobile.insite_notification_docs_preview",
        "space.mobile.iap.restore",
        "space.mobile.invite_bar",
        "space.mobile.cloud_intercept_ignore",
        "space.mobile.plugin_runtime.enabled",
        "space.mobile.plugin_runtime.local_development",
    )
/**
 * Same keys and order as the shared remote list, without coding.mobile.agent_upgrade_self.
 */
public val SETTINGS_ANDROID_REMOTE_FEATURE_FLAG_KEYS: List<String> =
    SETTINGS_REMOTE_FEATURE_FLAG_KEYS.filterNot { key -> key == "coding.mobile.agent_upgrade_self" }
/**
 * Unlike the remote lists, this one also includes space.mobile.iap_prefetch.
 */
public val SETTINGS_LIBRA_FEATURE_FLAG_KEYS: List<String> =
    listOf(
        "coding.mobile.agent_upgrade_self",
        "coding.mobile.insite_notification_docs_preview",
        "space.mobile.iap.restore",
        "space.mobile.iap_prefetch",
        "space.mobile.commerce",
        "space.mobile.invite_bar",
        "space.mobile.cloud_intercept_ignore",
        "space.mobile.plugin_runtime.enabled",
        "space.mobile.plugin_runtime.local_development",
    )

/**
 * Only a JSON primitive whose content is exactly true or false gives a value. Strict parsing is
 * case-sensitive, so "TRUE" gives null. Objects, arrays, JSON null and any other text also give
 * null.
 */
private fun JsonElement.toBooleanFlagOrNull(): Boolean? {
    val primitive = this as? JsonPrimitive ?: return null
    return primitive.booleanOrNull ?: primitive.contentOrNull?.toBooleanStrictOrNull()
}
