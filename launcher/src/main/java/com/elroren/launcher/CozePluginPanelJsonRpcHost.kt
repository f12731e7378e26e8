/*
 * Acts as the host side of a JSON-RPC 2.0 exchange with a plugin panel: handle takes one raw
 * message string and returns zero or more response or notification strings to send back. Messages
 * are dispatched by method name to handshake replies, a launch-context lookup, an HTTP proxy and
 * drive calls. The HTTP proxy is served only when both a network service and a proxy policy were
 * supplied, and drive calls only when a drive host was supplied. Two instance flags make the
 * panel-activated notification go out at most once, and only after ui/initialize. The top-level
 * helpers build result and error envelopes and filter proxy request headers.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatAgentPanelRuntimeRequest
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeNetworkTargetPolicy
import com.elroren.runtime.network.CozeNetworkTimeouts
import com.elroren.runtime.network.CozeRequestContext
import com.elroren.runtime.network.CozeRequestIdempotency
import com.elroren.web.policy.WebUrl
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Keeps the handshake flags as plain mutable fields with no locking, so all calls to handle on one
 * instance share them; the optional collaborators decide whether a method family answers with
 * results or with method-not-found.
 */
class CozePluginPanelJsonRpcHost(
  private val request: ChatAgentPanelRuntimeRequest,
  locale: String,
  private val driveHost: CozePluginPanelDriveHost? = null,
  private val networkService: CozeNetworkService? = null,
  private val httpProxyPolicy: CozePluginPanelHttpProxyPolicy? = null,
) {
  /**
   * A blank or whitespace-only locale becomes "und", the BCP 47 undetermined tag, before it is
   * reported in hostContext.
   */
  private val locale: String = locale.trim().ifEmpty { "und" }

  /**
   * Set by ui/initialize; the initialized notifications are ignored until it is true.
   */
  private var initialized = false
  /**
   * Guards the panel-activated notification, so a repeated initialized notification under either
   * name yields nothing.
   */
  private var activationSent = false

  /**
   * Unparseable input, a non-object, a jsonrpc value other than "2.0" or a missing method each
   * return an empty list, so nothing is sent.
   */
  suspend fun handle(messageJson: String): List<String> {
    val message = runCatching { PluginJson.parseToJsonElement(messageJson).jsonObject }
      .getOrNull()
      ?: return emptyList()

    if ((message["jsonrpc"] as? JsonPrimitive)?.contentOrNull != "2.0") return emptyList()
    val method = (message["method"] as? JsonPrimitive)?.contentOrNull ?: return emptyList()
    // An id that fails validation, such as a boolean, object or array, is treated as absent, so
    // the message behaves like a notification: methods that need an id return nothing instead of
    // an error.
    val id = message["id"]?.takeIf { it.isValidPluginJsonRpcId() }

    return when (method) {
      "ui/initialize" -> {
        // Without an id there is nothing to answer, and initialized stays false, so a later
        // activation notification is also suppressed.
        id ?: return emptyList()
        initialized = true
        listOf(
          pluginResultResponse(
            id = id,
            result = buildJsonObject {
              put("protocolVersion", "2026-01-26")
              put(
                "hostInfo",
                buildJsonObject {
                  put("name", "coze-kmp-plugin-host")
                  put("version", "1.0.0")
                },
              )
              put(
                "hostCapabilities",
                buildJsonObject {
                  put(
                    "experimental",
                    buildJsonObject {
                      put(
                        "coze",
                        buildJsonObject {
                          put(
                            "panel",
                            buildJsonObject {
                              put("activation", buildJsonObject {})
                            },
                          )
                          // The drive key is added only when the capability set is non-empty, and
                          // names are sorted for a stable key order, e.g. {"write-file",
                          // "read-file"} lists read-file first.
                          driveHost?.capabilities
                            ?.takeIf { it.isNotEmpty() }
                            ?.let { capabilities -> put("drive", buildJsonObject {
                              capabilities.sorted().forEach { capability ->
                                put(capability, buildJsonObject {})
                              }
                            }) }
                        },
                      )
                    },
                  )
                },
              )
              // Apart from locale, every hostContext value is a literal: fullscreen is the only
              // display mode and all safe area insets are zero.
              put(
                "hostContext",
                buildJsonObject {
                  put("platform", "mobile")
                  put("userAgent", "coze-kmp-panel-host/1.0.0")
                  put("theme", "light")
                  put("locale", locale)
                  put("timeZone", "Asia/Shanghai")
                  put("displayMode", "fullscreen")
                  put("availableDisplayModes", buildJsonArray { add(JsonPrimitive("fullscreen")) })
                  put(
                    "deviceCapabilities",
                    buildJsonObject {
                      put("touch", true)
                      put("hover", false)
                    },
                  )
                  put(
                    "safeAreaInsets",
                    buildJsonObject {
                      put("top", 0)
                      put("right", 0)
                      put("bottom", 0)
                      put("left", 0)
                    },
                  )
                },
              )
            },
          ),
        )
      }

      "notifications/initialized", "ui/notifications/initialized" -> {
        // The reply is a notification with no id, emitted once per instance and only after a
        // successful ui/initialize.
        if (!initialized || activationSent) return emptyList()
        activationSent = true
        listOf(
          buildJsonObject {
            put("jsonrpc", "2.0")
            put("method", "coze/notifications/panel-activated")
            put(
              "params",
              buildJsonObject {
                // The payload key is left out when there is no activation payload or its JSON does
                // not parse.
                pluginActivationPayload()?.let { put("payload", it) }
                put(
                  "navigation",
                  buildJsonObject {
                    put("action", "push")
                  },
                )
              },
            )
          }.toString(),
        )
      }

      "ui/resource-teardown", "ping" -> listOfNotNull(
        id?.let { key -> pluginResultResponse(key, buildJsonObject {}) },
      )

      "coze/internal/runtime/get-context" -> {
        id ?: return emptyList()
        listOf(
          pluginResultResponse(
            id = id,
            result = buildJsonObject {
              put(
                "launchContext",
                buildJsonObject {
                  put("sessionId", request.sessionId)
                  put(
                    "resource",
                    if (request.targetType == "project") {
                      buildJsonObject {
                        put("kind", "project")
                        put("projectId", request.targetId)
                      }
                    } else {
                      buildJsonObject {
                        put("kind", "claw")
                        put("clawId", request.targetId)
                      }
                    },
                  )
                },
              )
              put(
                "viewContext",
                buildJsonObject {
                  // Falls back to the entry id when panelId is null or blank after trimming, so "
                  // " gives entry.id.
                  put("panelId", request.entry.panelId?.trim()?.takeIf { it.isNotBlank() } ?: request.entry.id)
                  // The same raw activation payload is parsed again here, so a panel that asks for
                  // context can read it even without the notification.
                  pluginActivationPayload()?.let { activationPayload ->
                    put(
                      "initialActivation",
                      buildJsonObject {
                        put("payload", activationPayload)
                        put("navigation", buildJsonObject {
                          put("action", "push")
                        })
                      },
                    )
                  }
                },
              )
            },
          ),
        )
      }

      "coze/internal/http/request" -> {
        id ?: return emptyList()
        val service = networkService
        val proxyPolicy = httpProxyPolicy
        // Missing either collaborator makes the proxy look unimplemented, answering
        // method-not-found rather than a host error.
        if (service == null || proxyPolicy == null) {
          listOf(pluginMethodNotFoundResponse(id, method))
        } else {
          // Cancellation is rethrown so coroutine cancellation propagates; every other failure,
          // including the require and error checks in proxyHttpRequest, becomes a -32001 error
          // whose fixed message carries no detail.
          try {
            // A missing or non-object params is treated as an empty object, which then fails the
            // URL check.
            val params = message["params"] as? JsonObject ?: buildJsonObject {}
            listOf(pluginResultResponse(id, proxyHttpRequest(params, service, proxyPolicy)))
          } catch (cancellation: CancellationException) {
            throw cancellation
          } catch (exception: Exception) {
            listOf(pluginHostErrorResponse(id = id, method = method, message = "Network request failed"))
          }
        }
      }

      "ui/notifications/size-changed", "ui/notifications/request-teardown" -> emptyList()

      else -> {
        // Membership in PluginDriveMethods picks the drive route; a PluginDriveFault keeps its own
        // kind and message in the -32000 error, while any other exception is reported as kind
        // upstream_error.
        if (method in PluginDriveMethods) {
          id ?: return emptyList()
          val host = driveHost ?: return listOf(pluginMethodNotFoundResponse(id, method))
          try {
            val params = message["params"] as? JsonObject ?: buildJsonObject {}
            listOf(pluginResultResponse(id = id, result = host.invoke(method, params)))
          } catch (cancellation: CancellationException) {
            throw cancellation
          } catch (fault: PluginDriveFault) {
            listOf(pluginDriveErrorResponse(id = id, method = method, fault = fault))
          } catch (exception: Exception) {
            listOf(
              pluginDriveErrorResponse(
                id = id,
                method = method,
                fault = PluginDriveFault("upstream_error", "Drive request failed"),
              ),
            )
          }
        } else if (id == null) {
          emptyList()
        } else {
          listOf(pluginMethodNotFoundResponse(id, method))
        }
      }
    }
  }

  /**
   * Parsed afresh on each call; a null or malformed activationPayloadJson yields null instead of
   * throwing.
   */
  private fun pluginActivationPayload(): JsonElement? {
    return request.activationPayloadJson?.let { raw ->
      runCatching { PluginJson.parseToJsonElement(raw) }.getOrNull()
    }
  }

  /**
   * Every validation step throws through error or require, leaving the caller's catch to turn the
   * failure into a host error response.
   */
  private suspend fun proxyHttpRequest(
    params: JsonObject,
    service: CozeNetworkService,
    proxyPolicy: CozePluginPanelHttpProxyPolicy,
  ): JsonObject {
    val rawUrl = (params["url"] as? JsonPrimitive)?.contentOrNull?.trim()
      ?.takeIf { it.isNotBlank() }
      ?: error("Missing URL")
    // The length cap applies to the trimmed URL string before parsing.
    require(rawUrl.length <= 8_192)
    val url = WebUrl.parse(rawUrl) ?: error("Invalid URL")
    val origin = url.origin.toString()
    // The policy set is matched against the string form of the parsed origin, and the scheme must
    // also be https.
    require(url.origin.scheme == "https" && origin in proxyPolicy.allowedOrigins)

    // The verb is uppercased, so "post" is accepted; an absent method defaults to GET and anything
    // outside the six listed verbs fails.
    val method = when ((params["method"] as? JsonPrimitive)?.contentOrNull?.uppercase() ?: "GET") {
      "GET" -> CozeHttpMethod.GET
      "HEAD" -> CozeHttpMethod.HEAD
      "POST" -> CozeHttpMethod.POST
      "PUT" -> CozeHttpMethod.PUT
      "PATCH" -> CozeHttpMethod.PATCH
      "DELETE" -> CozeHttpMethod.DELETE
      else -> error("Unsupported method")
    }
    val requestHeaders = proxyRequestHeaders(params["headers"] as? JsonObject)
    // A body is kept only as a JSON primitive's content and is dropped for GET and HEAD; an object
    // or array body is ignored.
    val body = ((params["body"] as? JsonPrimitive)?.contentOrNull)
      ?.takeIf { method !== CozeHttpMethod.GET && method !== CozeHttpMethod.HEAD }
    // The 1 MiB cap counts UTF-8 bytes, not characters, so 524,288 two-byte characters already
    // reach it.
    require(body == null || body.encodeToByteArray().size <= 1_048_576)
    // A missing or non-numeric timeout gives 30 000 ms, and any value is clamped into 1 000..60
    // 000, e.g. 500 becomes 1 000 and 90 000 becomes 60 000.
    val timeout = ((params["timeout"] as? JsonPrimitive)?.contentOrNull?.toLongOrNull() ?: 30_000L)
      .coerceIn(1_000, 60_000)
    // The content type comes from the first caller header named content-type in any case,
    // otherwise JSON with UTF-8 is used.
    val requestBody = body?.let { value ->
      val contentType = requestHeaders.entries.firstOrNull { (name, _) ->
        name.equals("content-type", ignoreCase = true)
      }?.value ?: "application/json; charset=utf-8"
      CozeHttpBody.Text(value, contentType)
    }
    // Account scoping depends on a second policy set, authenticatedOrigins, checked with the same
    // origin string.
    val authenticated = origin in proxyPolicy.authenticatedOrigins
    // The trimmed rawUrl string is sent rather than the parsed url; the connect timeout is capped
    // at 10 000 ms, so a 30 000 ms timeout gives connect 10 000 and read, write and call 30 000.
    val httpRequest = CozeHttpRequest(
      url = rawUrl,
      method = method,
      headers = requestHeaders,
      body = requestBody,
      timeouts = CozeNetworkTimeouts(
        connectMillis = minOf(timeout, 10_000),
        readMillis = timeout,
        writeMillis = timeout,
        callMillis = timeout,
      ),
      context = CozeRequestContext(
        endpointName = "plugin.panel.http_proxy",
        scene = "plugin_panel",
        organizationId = request.organizationId,
        accountScoped = authenticated,
        idempotency = if (
          method === CozeHttpMethod.GET || method === CozeHttpMethod.HEAD
        ) CozeRequestIdempotency.IDEMPOTENT else CozeRequestIdempotency.UNKNOWN,
        targetPolicy = CozeNetworkTargetPolicy.PUBLIC_HTTPS_SINGLE_HOP,
      ),
    )
    val response = service.execute(httpRequest)
    // Bodies over 5 MiB fail the call, and decoding throws on invalid UTF-8, which also ends in
    // the host error.
    require(response.body.size <= 5_242_880)
    return buildJsonObject {
      put("status", response.statusCode)
      put("statusText", "")
      put("body", response.body.decodeToString(throwOnInvalidSequence = true))
      put(
        "headers",
        buildJsonObject {
          // Forbidden names are removed by lowercase match before the first 32 remaining headers
          // are kept; names are cut to 64 characters and multiple values joined with ", " then cut
          // to 8 192.
          response.headers
            .filterKeys { it.lowercase() !in PluginForbiddenResponseHeaders }
            .entries
            .take(32)
            .forEach { (name, values) ->
              put(name.take(64), values.joinToString(", ").take(8_192))
            }
        },
      )
    }
  }
}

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

private const val PluginHttpMaxResponseBodyBytes = 5 * 1024 * 1024

private const val PluginHttpMaxUrlLength = 8_192

private const val PluginHttpMaxHeaders = 32

private const val PluginHttpMaxHeaderNameLength = 64

private const val PluginHttpMaxHeaderValueLength = 8_192

private const val PluginHttpDefaultTimeoutMillis = 30_000L

private const val PluginHttpMaxTimeoutMillis = 60_000L

private const val PluginHttpConnectTimeoutMillis = 10_000L

/**
 * Compared against lowercased response header names, so entries must stay lowercase.
 */
internal val PluginForbiddenResponseHeaders =
    setOf("authorization", "proxy-authenticate", "set-cookie", "set-cookie2", "x-tt-token")

/**
 * Matched against the lowercased request header name; credential, host, length and hop-by-hop
 * headers are dropped from proxied requests.
 */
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

/**
 * handle routes a method to the drive host only when it is in this set.
 */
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

/**
 * In this file it is used only to parse raw strings into JsonElement trees.
 */
internal val PluginJson =
    Json {
        ignoreUnknownKeys = true
    }

// Accepts a null id, string ids and any non-boolean primitive id.
internal fun JsonElement?.isValidPluginJsonRpcId(): Boolean {
    // A Kotlin null, as for an absent id, is not JsonNull and fails the cast below, so it returns
    // false; only an explicit JSON null returns true here.
    if (this is JsonNull) {
        return true
    }
    val primitive = this as? JsonPrimitive ?: return false
    // Unquoted true or false is rejected while the string "true" is accepted; numbers pass because
    // booleanOrNull is null for them.
    return primitive.isString || primitive.booleanOrNull == null
}

/**
 * Uses the JSON-RPC method-not-found code -32601 and cuts the echoed method name to 128
 * characters.
 */
internal fun pluginMethodNotFoundResponse(
    id: JsonElement?,
    method: String,
): String =
    buildJsonObject {
        put("jsonrpc", PluginJsonRpcVersion)
        // A null id is written as JSON null, so each envelope built by these helpers carries an id
        // key.
        put("id", id ?: JsonNull)
        put(
            "error",
            buildJsonObject {
                put("code", -32601)
                put("message", "Method not found")
                put(
                    "data",
                    buildJsonObject {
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

/**
 * Code -32001 marks host-side failures such as the HTTP proxy; unlike the method name, the message
 * is not truncated.
 */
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

/**
 * Code -32000 carries drive faults, with the message capped at 256 characters and the kind at 64.
 */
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

/**
 * Only the first 32 entries are examined, before filtering, so a rejected header among them still
 * uses up a slot.
 */
internal fun proxyRequestHeaders(headers: JsonObject?): Map<String, String> =
    buildMap {
        headers.orEmpty().entries.take(PluginHttpMaxHeaders).forEach { (rawName, rawValue) ->
            val headerName = rawName.trim()
            val normalizedHeaderName = headerName.lowercase()
            // Values must be JSON primitives with content, so object, array and null values are
            // skipped.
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
            // Names keep their trimmed casing, so two names differing only in case both survive as
            // separate keys.
            put(headerName, headerValue)
        }
    }
