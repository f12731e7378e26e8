/*
 * Builds a plugin gateway port that sends a panel's resource and tool requests as JSON-RPC calls
 * through a sandbox client to a configured gateway URL. The factory checks the client, URL,
 * installation id, session id and panel id, and returns null if any is missing or malformed. Each
 * port method checks its own arguments, then goes through request. Request checks that the port is
 * usable before and after the call, turns transport failures and unparseable replies into gateway
 * faults, and returns the reply as a JSON object. Release and the account-generation supplier
 * together decide whether a port may still be used.
 */
package com.elroren.launcher

import com.elroren.data.coding.SandboxJsonRpcClient
import com.elroren.domain.plugin.runtime.PluginPackageSelector
import com.elroren.plugin.runtime.service.PluginGatewayCapability
import com.elroren.plugin.runtime.service.PluginGatewayFault
import com.elroren.plugin.runtime.service.PluginGatewayFaultKind
import com.elroren.plugin.runtime.service.PluginGatewayPort
import com.elroren.plugin.runtime.service.PluginRuntimeContext
import com.elroren.plugin.runtime.service.PluginToolCallRequest
import com.elroren.web.policy.WebUrl
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Port bound to one plugin, panel, session and account generation; the generation captured at
 * creation is compared with currentAccountGeneration on every request, so an account switch makes
 * the port refuse further calls.
 */
private class ProductionPanelGatewayPort(
  private val client: SandboxJsonRpcClient,
  private val gatewayUrl: String,
  private val pluginId: String,
  private val packageSelector: PluginPackageSelector,
  private val sessionId: String,
  private val panelId: String,
  private val accountGeneration: Long,
  private val currentAccountGeneration: () -> Long
) : PluginGatewayPort {
  /**
   * Advertises every PluginGatewayCapability entry, not a subset.
   */
  override val capabilities: Set<PluginGatewayCapability> = PluginGatewayCapability.entries.toSet()
  /**
   * Guards closed; release and requireUsable both take the lock before touching it.
   */
  private val lifecycleMutex = Mutex()
  /**
   * Nothing sets this back to false, so a released port rejects all later requests with
   * PERMISSION_DENIED.
   */
  private var closed = false

  override suspend fun listResources(cursor: String?): JsonObject = request(
    method = "resources/list",
    params = buildJsonObject {
      // A blank or whitespace-only cursor is left out, so "  " is sent the same as null.
      cursor?.trim()?.takeIf(String::isNotEmpty)?.let { put("cursor", it) }
      put("_meta", trustedMeta())
    }
  )

  override suspend fun readResource(uri: String): JsonObject {
    val trimmed = uri.trim()
    // Blank URIs fail locally with INVALID_ARGUMENT before any usability check or network call.
    if (trimmed.isEmpty()) {
      throw panelGatewayFault(PluginGatewayFaultKind.INVALID_ARGUMENT, "resources/read")
    }
    return request(
      method = "resources/read",
      params = buildJsonObject {
        put("uri", trimmed)
        put("_meta", trustedMeta())
      }
    )
  }

  override suspend fun callTool(toolRequest: PluginToolCallRequest): JsonObject {
    // The tool name is trimmed and must be non-empty; arguments are forwarded unchanged.
    val trimmed = toolRequest.name.trim().takeIf(String::isNotEmpty)
      ?: throw panelGatewayFault(PluginGatewayFaultKind.INVALID_ARGUMENT, "tools/call")
    return request(
      method = "tools/call",
      params = buildJsonObject {
        put("name", trimmed)
        put("arguments", toolRequest.arguments)
        put("_meta", trustedMeta())
      }
    )
  }

  /**
   * Setting closed does not cancel a call already in flight; that call fails at its second
   * usability check instead.
   */
  override suspend fun release() {
    lifecycleMutex.withLock { closed = true }
  }

  /**
   * Shared path for all three gateway methods: check usability, send params serialised to a JSON
   * string, check again, then parse the reply.
   */
  private suspend fun request(method: String, params: JsonObject): JsonObject {
    requireUsable(method)
    val response = try {
      client.request(gatewayUrl, method = method, params = params.toString()).getOrThrow()
    } catch (error: CancellationException) {
      throw error
    } catch (error: Exception) {
      throw panelGatewayFault(PluginGatewayFaultKind.TEMPORARILY_UNAVAILABLE, method, retryable = true)
    }
    // The port may have been released or the account switched while the call was in flight.
    requireUsable(method)
    // A null response, invalid JSON, or JSON that is not an object (for example an array) all
    // become UPSTREAM_ERROR.
    return response?.let { runCatching { Json.parseToJsonElement(it) as? JsonObject }.getOrNull() }
      ?: throw panelGatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, method)
  }

  /**
   * Rebuilt for each request; plugin and panel context both repeat pluginId and packageSelector,
   * with panelId only in the panel context, under the same key strings the capability extensions
   * name as their metaKey.
   */
  private fun trustedMeta(): JsonObject = buildJsonObject {
    put("com.elroren/sessionId", sessionId)
    put("com.elroren/plugin-context", buildJsonObject {
      put("pluginId", pluginId)
      put("packageSelector", packageSelector.toPanelGatewayJson())
    })
    put("com.elroren/panel-context", buildJsonObject {
      put("pluginId", pluginId)
      put("packageSelector", packageSelector.toPanelGatewayJson())
      put("panelId", panelId)
    })
    put("com.elroren/platform", "mobile")
    put("io.modelcontextprotocol/protocolVersion", "2026-07-28")
    put("io.modelcontextprotocol/clientInfo", buildJsonObject {
      put("name", "coze-panel-host")
      put("version", "1.0.0")
    })
    put("io.modelcontextprotocol/clientCapabilities", panelGatewayClientCapabilities())
  }

  /**
   * Reads closed under the lock, then compares generations outside it; && short-circuits, so a
   * closed port never calls currentAccountGeneration, and either condition yields
   * PERMISSION_DENIED tagged with the given stage.
   */
  private suspend fun requireUsable(stage: String) {
    val usable = lifecycleMutex.withLock { !closed } &&
      currentAccountGeneration() == accountGeneration
    if (!usable) {
      throw panelGatewayFault(PluginGatewayFaultKind.PERMISSION_DENIED, stage)
    }
  }
}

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
    val value = rawValue?.trim()
        ?.takeIf(String::isNotEmpty)
        ?: return null
    val withoutWebSocketScheme = value.removePrefix(SECURE_WEBSOCKET_SCHEME)
        .takeIf { it != value }
        ?: return null
    return value.takeIf { WebUrl.parse("https://$withoutWebSocketScheme") != null }
}

/**
 * Returns null instead of a port when any input is absent or blank after trimming, or the
 * installation id is not in an accepted form; the port stores the trimmed values.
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
    // The checked installation id becomes pluginId in every request's meta.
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
        pluginId = readyInstallationId,
        packageSelector = packageSelector,
        sessionId = readySessionId,
        panelId = readyPanelId,
        accountGeneration = accountGeneration,
        currentAccountGeneration = currentAccountGeneration,
    )
}

/**
 * Each context extension points at the meta key that carries its data; the UI extension lists the
 * single supported MIME type.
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
 * Decimal ids of 1 to 19 digits with no leading zero: "42" passes, "042" and "0" fail.
 */
private val POSITIVE_INSTALLATION_ID = Regex("^[1-9][0-9]{0,18}$")

/**
 * Service ids are "plg_" followed by 1 to 124 characters from a-z, 0-9 or underscore, e.g.
 * "plg_chart_1"; any uppercase letter fails.
 */
private val SERVICE_INSTALLATION_ID = Regex("^plg_[a-z0-9_]{1,124}$")

private fun panelGatewayInstallationIdOrNull(value: String): String? {
    // Trims first, so " 42 " returns "42"; a value matching neither pattern returns null.
    val candidate = value.trim()
    return candidate.takeIf {
        POSITIVE_INSTALLATION_ID.matches(it) ||
            SERVICE_INSTALLATION_ID.matches(it)
    }
}

/**
 * Serialises the selector as a kind tag; only Release adds a releaseId field.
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
 * Faults built here carry only kind, stage and retryable; within this file retryable is true only
 * for transport failures in request.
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
