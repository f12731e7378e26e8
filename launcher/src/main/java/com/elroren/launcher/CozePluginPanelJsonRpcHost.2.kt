package com.elroren.launcher

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

private const val PluginJsonRpcVersion = "2.0"

private const val PluginProtocolVersion = "2026-01-26"

private const val PluginInitializeMethod = "ui/initialize"

private const val PluginInitializedNotification = "notifications/initialized"

private const val PluginUiInitializedNotification = "ui/notifications/initialized"

private const val PluginSizeChangedNotification = "ui/notifications/size-changed"

private const val PluginResourceTeardownMethod = "ui/resource-teardown"

private const val PluginRequestTeardownNotification = "ui/notifications/request-teardown"

private const val PluginPingMethod = "ping"

private const val PluginPanelActivatedNotification = "coze/notifications/panel-activated"

private const val PluginRuntimeContextMethod = "coze/internal/runtime/get-context"

private const val PluginHttpRequestMethod = "coze/internal/http/request"

private const val PluginHttpMaxRequestBodyBytes = 1_048_576

/**
 * 5 × 1024 × 1024 = 5,242,880 bytes.
 */
private const val PluginHttpMaxResponseBodyBytes = 5 * 1024 * 1024

private const val PluginHttpMaxUrlLength = 8_192

private const val PluginHttpMaxHeaders = 32

private const val PluginHttpMaxHeaderNameLength = 64

private const val PluginHttpMaxHeaderValueLength = 8_192

private const val PluginHttpDefaultTimeoutMillis = 30_000L

private const val PluginHttpMaxTimeoutMillis = 60_000L

private const val PluginHttpConnectTimeoutMillis = 10_000L

internal val PluginForbiddenResponseHeaders =
    setOf("authorization", "proxy-authenticate", "set-cookie", "set-cookie2", "x-tt-token")

private val PluginForbiddenRequestHeaders =
    setOf(
        "authorization",
        "connection",
        "content-length",
        "cookie",
        "cookie2",
        "host",
        "proxy-authorization",
        "sdk-version",
        "te",
        "trailer",
        "transfer-encoding",
        "upgrade",
        "x-tt-token",
    )

internal val PluginDriveMethods =
    setOf(
        "coze/drive/get-capabilities",
        "coze/drive/list-entries",
        "coze/drive/create-directory",
        "coze/drive/write-file",
        "coze/drive/read-file",
        "coze/drive/get-url",
        "coze/drive/copy-file",
        "coze/drive/search-files",
        "coze/drive/rename-entry",
        "coze/drive/delete-entry",
    )

internal val PluginJson =
    Json {
        // Extra fields in incoming messages are ignored instead of failing decoding.
        ignoreUnknownKeys = true
    }

// Accepts a null id, string ids and any non-boolean primitive id.
internal fun JsonElement?.isValidPluginJsonRpcId(): Boolean {
    if (this is JsonNull) {
        return true
    }
    // A Kotlin null receiver, meaning no id at all, is not JsonNull, so it fails here just like an
    // object or array id does.
    val primitive = this as? JsonPrimitive ?: return false
    // A quoted "true" still passes because isString is checked first. Only unquoted true/false are
    // refused, and numbers are accepted.
    return primitive.isString || primitive.booleanOrNull == null
}

internal fun pluginMethodNotFoundResponse(
    id: JsonElement?,
    method: String,
): String =
    buildJsonObject {
        put("jsonrpc", PluginJsonRpcVersion)
        // A missing id is written as an explicit JSON null, so the "id" key is always present in
        // the reply.
        put("id", id ?: JsonNull)
        put(
            "error",
            buildJsonObject {
                // -32601 is the JSON-RPC 2.0 code for "Method not found".
                put("code", -32601)
                put("message", "Method not found")
                put(
                    "data",
                    buildJsonObject {
                        // The echoed method name is capped at 128 characters so an oversized
                        // method string cannot bloat the reply.
                        put("method", method.take(128))
                    },
                )
            },
        )
    }.toString()

internal fun pluginResultResponse(
    id: JsonElement?,
    result: JsonObject,
): String =
    buildJsonObject {
        put("jsonrpc", PluginJsonRpcVersion)
        put("id", id ?: JsonNull)
        put("result", result)
    }.toString()

internal fun pluginHostErrorResponse(
    id: JsonElement?,
    method: String,
    message: String,
): String =
    buildJsonObject {
        put("jsonrpc", PluginJsonRpcVersion)
        put("id", id ?: JsonNull)
        put(
            "error",
            buildJsonObject {
                // -32001 falls in the JSON-RPC server-error range (-32000 to -32099) and keeps
                // host errors apart from drive faults, which use -32000.
                put("code", -32001)
                put("message", message)
                put(
                    "data",
                    buildJsonObject {
                        put("method", method.take(128))
                    },
                )
            },
        )
    }.toString()

internal fun pluginDriveErrorResponse(
    id: JsonElement?,
    method: String,
    fault: PluginDriveFault,
): String =
    buildJsonObject {
        put("jsonrpc", PluginJsonRpcVersion)
        put("id", id ?: JsonNull)
        put(
            "error",
            buildJsonObject {
                put("code", -32000)
                // Message and kind are truncated to 256 and 64 characters.
                put("message", fault.message.take(256))
                put(
                    "data",
                    buildJsonObject {
                        put("kind", fault.kind.take(64))
                        put("method", method.take(128))
                    },
                )
            },
        )
    }.toString()

internal fun proxyRequestHeaders(headers: JsonObject?): Map<String, String> =
    buildMap {
        // The cap of 32 is applied before filtering, so rejected headers still use up slots. With
        // 40 entries, entries 33 to 40 are never examined.
        headers.orEmpty().entries.take(PluginHttpMaxHeaders).forEach { (rawName, rawValue) ->
            val headerName = rawName.trim()
            // Names are compared lowercase against the deny list, but the trimmed original
            // spelling is what gets sent. "Accept" and "accept" therefore both survive as separate
            // keys.
            val normalizedHeaderName = headerName.lowercase()
            // Objects, arrays and JSON null give null here and are dropped. Numbers and booleans
            // are sent as their text.
            val headerValue = (rawValue as? JsonPrimitive)?.contentOrNull?.trim()
            if (
                headerName.isBlank() ||
                headerName.length > PluginHttpMaxHeaderNameLength ||
                headerValue == null ||
                headerValue.length > PluginHttpMaxHeaderValueLength ||
                normalizedHeaderName in PluginForbiddenRequestHeaders
            ) {
                return@forEach
            }
            put(headerName, headerValue)
        }
    }
