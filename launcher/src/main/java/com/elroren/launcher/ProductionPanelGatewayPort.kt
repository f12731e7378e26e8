package com.elroren.launcher

import com.elroren.data.coding.SandboxJsonRpcClient
import com.elroren.domain.plugin.runtime.PluginPackageSelector
import com.elroren.plugin.runtime.service.PluginGatewayCapability
import com.elroren.plugin.runtime.service.PluginGatewayFaultKind
import com.elroren.plugin.runtime.service.PluginGatewayPort
import com.elroren.plugin.runtime.service.PluginToolCallRequest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Requests are refused once released, or once the account generation no longer matches the one
 * given at construction.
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
  override val capabilities: Set<PluginGatewayCapability> = PluginGatewayCapability.entries.toSet()
  private val lifecycleMutex = Mutex()
  private var closed = false

  override suspend fun listResources(cursor: String?): JsonObject = request(
    method = "resources/list",
    params = buildJsonObject {
      // A blank or whitespace-only cursor is omitted rather than sent.
      cursor?.trim()?.takeIf(String::isNotEmpty)?.let { put("cursor", it) }
      put("_meta", trustedMeta())
    }
  )

  override suspend fun readResource(uri: String): JsonObject {
    val trimmed = uri.trim()
    if (trimmed.isEmpty()) {
      // Rejected before any network call.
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

  override suspend fun release() {
    // Calling this again has no further effect. An in-flight call is not aborted; its response is
    // dropped by the post-call check.
    lifecycleMutex.withLock { closed = true }
  }

  private suspend fun request(method: String, params: JsonObject): JsonObject {
    requireUsable(method)
    val response = try {
      client.request(gatewayUrl, method = method, paramsJson = params.toString()).getOrThrow()
    } catch (error: CancellationException) {
      throw error
    } catch (error: Exception) {
      // Any other failure, including a failed Result, becomes a retryable fault; the cause is not
      // attached.
      throw panelGatewayFault(PluginGatewayFaultKind.TEMPORARILY_UNAVAILABLE, method, retryable = true)
    }
    // The port may have been released or the account switched while the call was in flight.
    requireUsable(method)
    // A null body, unparsable text, or JSON that is not an object all become UPSTREAM_ERROR.
    return response?.let { runCatching { Json.parseToJsonElement(it) as? JsonObject }.getOrNull() }
      ?: throw panelGatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, method)
  }

  private fun trustedMeta(): JsonObject = buildJsonObject {
    put("com.elroren/sessionId", sessionId)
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

  private suspend fun requireUsable(stage: String) {
    // Only the closed flag is read under the lock; the generation is compared outside it.
    val usable = lifecycleMutex.withLock { !closed } &&
      currentAccountGeneration() == accountGeneration
    if (!usable) {
      throw panelGatewayFault(PluginGatewayFaultKind.PERMISSION_DENIED, stage)
    }
  }
}
