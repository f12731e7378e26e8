/*
 * Holds shared helpers for extension connections: lowercase status and phase sets for classifying
 * OAuth progress, a trimmer that turns blank identifiers into null, and a mapping from the API's
 * MCP connection status to the domain status.
 */
package com.elroren.data.extension

import com.elroren.api.market_product.PublicApiMCPConnectionStatus
import com.elroren.domain.extension.McpConnectionStatus

private const val CLOUD_PHONE_COUNT_BENEFIT_TYPE:Int = 380

private const val CLOUD_PHONE_BENEFIT_LABEL:String = "云手机权益"

private const val DEFAULT_MCP_TOKEN_FIELD_KEY:String = "token"

private const val DEFAULT_MCP_TOKEN_FIELD_LABEL:String = "MCP Token"

private const val DEFAULT_MCP_TOKEN_FIELD_PLACEHOLDER:String = "输入 MCP Token"

internal val oauthSuccessStatuses:Set<String> = setOf(
  "active",
  "authorized",
  "completed",
  "configured",
  "connected",
  "ready",
  "succeeded",
  "success",
)

internal val oauthFailedStatuses:Set<String> = setOf(
  "cancelled",
  "canceled",
  "denied",
  "error",
  "expired",
  "failed",
  "inactive",
  "invalid",
  "revoked",
)

internal val oauthSuccessPhases:Set<String> = setOf("complete", "completed", "done", "success")

/**
 * Trimming comes first, so input made only of whitespace also gives null; for example, "  ab "
 * gives "ab" and "   " gives null.
 */
internal fun String?.normalizedIdentityValue():String? = this?.trim()?.takeIf(String::isNotEmpty)

/**
 * Branches are tried from top to bottom, so the asset-id rule wins over the plain mapping. With a
 * null or blank asset id, NotConnected stays NotConnected.
 */
fun normalizeMcpConnectionStatus(mcpAssetId:String?,status:PublicApiMCPConnectionStatus?):McpConnectionStatus = when {
  // An existing MCP asset that reports not connected has to be reconnected.
  !mcpAssetId.isNullOrBlank() && status == PublicApiMCPConnectionStatus.NotConnected -> McpConnectionStatus.ReconnectRequired
  // A null status or any status not listed below falls through to Unknown.
  status == PublicApiMCPConnectionStatus.Connected -> McpConnectionStatus.Connected
  status == PublicApiMCPConnectionStatus.NotConnected -> McpConnectionStatus.NotConnected
  status == PublicApiMCPConnectionStatus.ReconnectRequired -> McpConnectionStatus.ReconnectRequired
  else -> McpConnectionStatus.Unknown
}
