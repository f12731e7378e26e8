package com.elroren.plugin.runtime.service

import com.elroren.plugin.runtime.contract.PluginDialogOpenPort
import com.elroren.plugin.runtime.contract.PluginPanelHeaderPort
import com.elroren.plugin.runtime.contract.PluginPanelPort
import com.elroren.plugin.runtime.contract.PluginTeardownRequestPort
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.put

/**
 * The capabilities available to a plugin app. Capabilities that are
 * not relevant to a given plugin can be left defaulted (null).
 */
data class PluginAppServices(
    val runtimeContext: PluginRuntimeContextProvider,
    val message: PluginMessagePort? = null,
    val composer: PluginComposerPort? = null,
    val composerReferenceOwner: PluginReferenceOwner? = null,
    val gateway: PluginGatewayPort? = null,
    val business: PluginBusinessPort? = null,
    val events: PluginEventPort? = null,
    val drive: PluginDrivePort? = null,
    val download: PluginFileDownloadPort? = null,
    val toolResult: PluginToolResultPort? = null,
    val panel: PluginPanelPort? = null,
    val panelHeader: PluginPanelHeaderPort? = null,
    val dialog: PluginDialogOpenPort? = null,
    val teardown: PluginTeardownRequestPort? = null,
    val supportsPanelActivation: Boolean = false,
    val toastShow: PluginToastShowPort? = null,
    val toastDismiss: PluginToastDismissPort? = null,
    val requestProxy: PluginRequestProxyPort? = null,
    val externalLink: PluginExternalLinkPort? = null,
    val display: PluginDisplayModePort? = null,
    val commerce: PluginCommerceOpenUpgradeDialogPort? = null,
    val log: PluginLogPort? = null,
)

internal fun PluginLaunchContext.toJson(): JsonObject = buildJsonObject {
    put("sessionId", sessionId)
    // Absent optional fields are left out of the object rather than written as JSON null.
    conversationId?.let { put("conversationId", it) }
    sessionName?.let { put("sessionName", it) }
    userId?.let { put("userId", it) }
    accountId?.let { put("accountId", it) }
    // Resource is always present and carries a "kind" tag, so readers can tell claw scope from
    // project scope.
    put(
        "resource",
        when (val currentResource = resource) {
            is PluginResourceScope.Claw -> buildJsonObject {
                put("kind", "claw")
                put("clawId", currentResource.clawId)
            }
            is PluginResourceScope.Project -> buildJsonObject {
                put("kind", "project")
                put("projectId", currentResource.projectId)
            }
        },
    )
}

internal fun PluginRuntimeViewContext.toJson(): JsonObject = buildJsonObject {
    put("panelId", panelId)
    initialActivation?.let { activation ->
        put(
            "initialActivation",
            buildJsonObject {
                activation.payload?.let { put("payload", it) }
                put(
                    "navigation",
                    buildJsonObject {
                        put("action", activation.navigation.wireName)
                    },
                )
            },
        )
    }
}

/**
 * Returns null for non-primitives, JsonNull, booleans, empty strings and non-finite numbers. A
 * numeric string such as "5" stays Text and is not turned into Number.
 */
fun JsonElement?.parseToastId(): PluginToastId? {
    val primitive = this as? JsonPrimitive ?: return null
    if (primitive.isString) {
        val value = primitive.content
        return if (value.isEmpty()) null else PluginToastId.Text(value)
    }
    // Booleans and JsonNull have no double value and fall out here. NaN and Infinity are rejected
    // explicitly.
    val number = primitive.doubleOrNull?.takeIf { it.isFinite() } ?: return null
    return PluginToastId.Number(number)
}

fun JsonElement.logDataKind(): PluginLogDataKind = when {
    this is JsonObject -> PluginLogDataKind.OBJECT
    this is JsonArray -> PluginLogDataKind.ARRAY
    // JsonNull must be matched before the later branches. Otherwise it would reach the else branch
    // and be reported as NUMBER.
    this is JsonPrimitive && this == JsonNull -> PluginLogDataKind.NULL
    this is JsonPrimitive && isString -> PluginLogDataKind.STRING
    // Any unquoted primitive that is not null or boolean counts as NUMBER, without checking that
    // it parses.
    this is JsonPrimitive && booleanOrNull != null -> PluginLogDataKind.BOOLEAN
    else -> PluginLogDataKind.NUMBER
}
