package com.elroren.launcher

import com.elroren.data.coding.SandboxJsonRpcClient
import com.elroren.domain.plugin.runtime.PluginPackageSelector
import com.elroren.plugin.runtime.service.PluginGatewayFailure
import com.elroren.plugin.runtime.service.PluginGatewayFault
import com.elroren.plugin.runtime.service.PluginGatewayFaultKind
import com.elroren.plugin.runtime.service.PluginGatewayPort
import com.elroren.plugin.runtime.service.PluginGatewayResult
import com.elroren.plugin.runtime.service.PluginRuntimeContext
import com.elroren.web.policy.WebUrl

import java.util.UUID

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private const val MCP_PROTOCOL_VERSION = "2026-07-28"
private const val SESSION_META_KEY = "com.elroren/sessionId"
private const val PLUGIN_CONTEXT_META_KEY = "com.elroren/plugin-context"
private const val PANEL_CONTEXT_META_KEY = "com.elroren/panel-context"
private const val PLATFORM_META_KEY = "com.elroren/platform"
private const val SESSION_CONTEXT_EXTENSION = "com.elroren/session-context"
private const val PLUGIN_CONTEXT_EXTENSION = "com.elroren/plugin-context"
private const val PANEL_CONTEXT_EXTENSION = "com.elroren/panel-context"
private const val UI_EXTENSION = "io.modelcontextprotocol/ui"
private const val UI_MIME_TYPE = "text/html;profile=mcp-app"
private const val CLIENT_CAPABILITIES_META_KEY = "io.modelcontextprotocol/clientCapabilities"
private const val CLIENT_INFO_META_KEY = "io.modelcontextprotocol/clientInfo"
private const val PROTOCOL_VERSION_META_KEY = "io.modelcontextprotocol/protocolVersion"
private const val RESOURCES_LIST_METHOD = "resources/list"
private const val RESOURCES_READ_METHOD = "resources/read"
private const val TOOLS_CALL_METHOD = "tools/call"
private const val SECURE_WEBSOCKET_SCHEME = "wss://"

// Accepts only wss:// URLs whose remainder parses as a web URL.
fun explicitPanelGatewayWebSocketUrl(
    rawValue: String?,
): String? {
    // Null, empty or whitespace-only input yields null before any scheme check.
    val value = rawValue?.trim()
        ?.takeIf(String::isNotEmpty)
        ?: return null
    val withoutWebSocketScheme = value.removePrefix(SECURE_WEBSOCKET_SCHEME)
        .takeIf { it != value }
        ?: return null
    // The host part is checked by re-parsing it as https, and the trimmed wss value is returned,
    // not the https form.
    return value.takeIf { WebUrl.parse("https://$withoutWebSocketScheme") != null }
}

/**
 * Returns null when the client, URL, installation id, session id or panel id is missing or blank,
 * so a port always carries all five.
 */
fun createProductionPanelGatewayPort(
    client: SandboxJsonRpcClient?,
    gatewayUrl: String?,
    installationPluginId: String,
    packageSelector: PluginPackageSelector,
    runtimeContext: PluginRuntimeContext,
    accountGeneration: Long,
    currentAccountGeneration: () -> Long,
): PluginGatewayPort? {
    val readyClient = client ?: return null
    val readyGatewayUrl = gatewayUrl?.trim()
        ?.takeIf(String::isNotEmpty)
        ?: return null
    // Only a positive decimal id or a "plg_" service id is accepted; the trimmed form is what the
    // port sends.
    val readyInstallationId = panelGatewayInstallationIdOrNull(installationPluginId)
        ?: return null
    val readySessionId = runtimeContext.launchContext.sessionId.trim()
        .takeIf(String::isNotEmpty)
        ?: return null
    val readyPanelId = runtimeContext.viewContext.panelId.trim()
        .takeIf(String::isNotEmpty)
        ?: return null
    return ProductionPanelGatewayPort(
        client = readyClient,
        gatewayUrl = readyGatewayUrl,
        installationPluginId = readyInstallationId,
        packageSelector = packageSelector,
        sessionId = readySessionId,
        panelId = readyPanelId,
        accountGeneration = accountGeneration,
        currentAccountGeneration = currentAccountGeneration,
    )
}

/**
 * Bound to the account generation at creation; any result obtained after the generation moved is
 * replaced by an AccountChanged fault.
 */
private class ProductionPanelGatewayPort(
    private val client: SandboxJsonRpcClient,
    private val gatewayUrl: String,
    private val installationPluginId: String,
    private val packageSelector: PluginPackageSelector,
    private val sessionId: String,
    private val panelId: String,
    private val accountGeneration: Long,
    private val currentAccountGeneration: () -> Long,
) : PluginGatewayPort {
    override suspend fun listResources(): PluginGatewayResult {
        // Checked first so no request goes out under a stale account.
        if (!isCurrentGeneration()) return accountChangedFault()
        val response = client.request(
            method = RESOURCES_LIST_METHOD,
            httpUrl = gatewayUrl,
            params = buildJsonObject {
                put("installationPluginId", installationPluginId)
                put("_meta", requestMeta(includeResourceContext = true))
            },
            installationPluginId = installationPluginId,
            scopeDedicatedSessionId = sessionId,
        ).toGatewayResult()
        // Checked again because the account can change while the request is suspended.
        return response.attachIfCurrent()
    }

    override suspend fun readResource(uri: String): PluginGatewayResult {
        if (!isCurrentGeneration()) return accountChangedFault()
        val response = client.request(
            method = RESOURCES_READ_METHOD,
            httpUrl = gatewayUrl,
            params = buildJsonObject {
                put("installationPluginId", installationPluginId)
                put("uri", uri)
                put("_meta", requestMeta(includeResourceContext = true))
            },
            installationPluginId = installationPluginId,
            scopeDedicatedSessionId = sessionId,
        ).toGatewayResult()
        return response.attachIfCurrent()
    }

    override suspend fun callTool(toolName: String, arguments: JsonObject): PluginGatewayResult {
        // The same random id goes to the request and to toGatewayResult, tying the result to this
        // call.
        val requestId = JsonPrimitive("panel-tool-${UUID.randomUUID()}")
        val result = client.request(
            method = TOOLS_CALL_METHOD,
            httpUrl = gatewayUrl,
            params = buildJsonObject {
                put("installationPluginId", installationPluginId)
                put("name", toolName)
                put("arguments", arguments)
                // Tool calls send no plugin or panel context entries.
                put("_meta", requestMeta())
            },
            installationPluginId = installationPluginId,
            scopeDedicatedSessionId = sessionId,
            requestId = requestId,
        ).toGatewayResult(requestId)
        return result.attachIfCurrent()
    }

    override fun isCurrent(): Boolean = isCurrentGeneration()

    private fun isCurrentGeneration(): Boolean =
        currentAccountGeneration() == accountGeneration

    private fun accountChangedFault(): PluginGatewayFailure =
        PluginGatewayFailure(
            panelGatewayFault(
                PluginGatewayFaultKind.AccountChanged,
                "account",
            ),
        )

    /**
     * Successful results are discarded too when the generation no longer matches.
     */
    private fun PluginGatewayResult.attachIfCurrent(): PluginGatewayResult =
        takeIf { isCurrentGeneration() } ?: accountChangedFault()

    /**
     * Always carries protocol version, session id, capabilities, client info and platform;
     * resource calls add two view-context entries.
     */
    private fun requestMeta(
        includeResourceContext: Boolean = false,
    ): JsonObject = buildJsonObject {
        put(PROTOCOL_VERSION_META_KEY, MCP_PROTOCOL_VERSION)
        put(SESSION_META_KEY, sessionId)
        put(CLIENT_CAPABILITIES_META_KEY, panelGatewayClientCapabilities())
        put(CLIENT_INFO_META_KEY, clientInfo())
        put(PLATFORM_META_KEY, "ANDROID")
        if (includeResourceContext) {
            put(PLUGIN_CONTEXT_META_KEY, viewContext("plugin"))
            put(PANEL_CONTEXT_META_KEY, viewContext("panel"))
        }
    }

    private fun clientInfo(): JsonObject = buildJsonObject {
        put("name", "Coze Studio Android")
        put("version", BuildConfig.VERSION_NAME)
    }

    /**
     * Both context entries share panelId and differ only in entry, "plugin" or "panel".
     */
    private fun viewContext(key: String): JsonObject = buildJsonObject {
        put("panelId", panelId)
        put("entry", key)
    }
}

/**
 * Each context extension names the _meta key its value travels under, so these keys must stay in
 * step with requestMeta.
 */
private fun panelGatewayClientCapabilities(): JsonObject {
    val mimeTypes = buildJsonArray { add(JsonPrimitive(UI_MIME_TYPE)) }
    return buildJsonObject {
        put(
            "extensions",
            buildJsonObject {
                put(SESSION_CONTEXT_EXTENSION, contextExtension(SESSION_META_KEY))
                put(PLUGIN_CONTEXT_EXTENSION, contextExtension(PLUGIN_CONTEXT_META_KEY))
                put(PANEL_CONTEXT_EXTENSION, contextExtension(PANEL_CONTEXT_META_KEY))
                put(
                    UI_EXTENSION,
                    buildJsonObject {
                        put("mimeTypes", mimeTypes)
                    },
                )
            },
        )
    }
}

private fun contextExtension(metaKey: String): JsonObject = buildJsonObject {
    put("version", "1.0")
    put("metaKey", metaKey)
}

/**
 * One to nineteen digits with no leading zero, so "0" and "007" are rejected.
 */
private val POSITIVE_INSTALLATION_ID = Regex("^[1-9][0-9]{0,18}$")
/**
 * "plg_" plus 1 to 124 lowercase letters, digits or underscores, at most 128 characters in all.
 */
private val SERVICE_INSTALLATION_ID = Regex("^plg_[a-z0-9_]{1,124}$")

private fun panelGatewayInstallationIdOrNull(value: String): String? {
    val candidate = value.trim()
    return candidate.takeIf {
        POSITIVE_INSTALLATION_ID.matches(it) ||
            SERVICE_INSTALLATION_ID.matches(it)
    }
}

/**
 * Only Release adds a releaseId; the other selectors send just a kind.
 */
private fun PluginPackageSelector.toPanelGatewayJson(): JsonObject = buildJsonObject {
    when (this@toPanelGatewayJson) {
        PluginPackageSelector.LatestDraft -> put("kind", "latest_draft")
        PluginPackageSelector.LocalDevelopment -> put("kind", "current_release")
        is PluginPackageSelector.Release -> {
            put("kind", "release")
            put("releaseId", releaseId)
        }
    }
}

/**
 * Faults are non-retryable unless the caller says otherwise.
 */
private fun panelGatewayFault(
    kind: PluginGatewayFaultKind,
    stage: String,
    retryable: Boolean = false,
): PluginGatewayFault = PluginGatewayFault(
    kind = kind,
    stage = stage,
    retryable = retryable,
)
