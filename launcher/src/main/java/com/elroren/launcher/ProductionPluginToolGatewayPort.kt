/*
 * Routes plugin tool calls to gateway APIs: names starting with "builtin." go to the builtin tool
 * endpoints, and all others go to an MCP server tool endpoint. Every call first resolves a plugin
 * session id for the conversation scope. Each network step runs through runGatewayStage, and
 * transport errors and response business codes become PluginGatewayFault values tagged with a
 * stage name. Successful results are converted into MCP-style JSON with a content array; builtin
 * media parts become resource_link blocks whose source fields sit under a namespaced _meta key.
 * The port refuses work once released or once the account generation changes, and it checks this
 * both before and after the session lookup.
 */
package com.elroren.launcher

import com.elroren.api.BamValue
import com.elroren.api.claw_plugin.PluginBuiltinToolCallResult
import com.elroren.api.claw_plugin.PluginCallBuiltinToolRequest
import com.elroren.api.claw_plugin.PluginCallMCPServerToolRequest
import com.elroren.api.claw_plugin.PluginGetPluginSessionIdRequest
import com.elroren.api.claw_plugin.PluginMCPAnnotations
import com.elroren.api.claw_plugin.PluginMCPContentBlock
import com.elroren.api.claw_plugin.PluginMCPResourceContents
import com.elroren.api.claw_plugin.PluginMCPToolCallResult
import com.elroren.api.claw_plugin.PluginToolContentPart
import com.elroren.plugin.runtime.contract.PluginRuntimeSessionTarget
import com.elroren.plugin.runtime.service.PluginGatewayCapability
import com.elroren.plugin.runtime.service.PluginGatewayFault
import com.elroren.plugin.runtime.service.PluginGatewayFaultKind
import com.elroren.plugin.runtime.service.PluginGatewayPort
import com.elroren.plugin.runtime.service.PluginToolCallRequest
import com.elroren.runtime.network.CozeHttpStatusException
import com.elroren.runtime.network.CozeTransportException
import java.util.concurrent.CancellationException
import kotlin.math.floor
import kotlin.random.Random
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Keeps the ids fixed at creation and serves only tool calls; listing and reading resources always
 * throw an unsupported fault. The conversation scope id is sent as conversationId, and it comes
 * from the project or chat session id chosen by the factory.
 */
private class ProductionPluginToolGatewayPort(
    private val apis: ProductionPluginGatewayApis,
    private val baseAgentPluginId: String,
    private val conversationScopeId: String,
    private val accountGeneration: Long,
    private val currentAccountGeneration: () -> Long,
    private val requestIdProvider: () -> String,
) : PluginGatewayPort {
    /**
     * Advertises only CALL_TOOL, which matches listResources and readResource always throwing.
     */
    override val capabilities: Set<PluginGatewayCapability> = setOf(PluginGatewayCapability.CALL_TOOL)
    /**
     * Guards the closed flag, since release and requireUsable may run in different coroutines.
     */
    private val lifecycleMutex = Mutex()
    private var closed = false

    /**
     * The name is validated and split before any network call, so a malformed name fails without
     * resolving a session. One request id is then shared with the single endpoint called.
     */
    override suspend fun callTool(request: PluginToolCallRequest): JsonObject {
        requireUsable()
        // Names of the form "builtin.<tool>" go to the builtin tool APIs.
        val builtinToolName = request.name.takeIf { it.startsWith("builtin.") }
            ?.removePrefix("builtin.")
            ?.takeIf(String::isNotBlank)
        // The bare prefix gives a null builtinToolName, so it is rejected here under call_builtin.
        // A prefix followed only by spaces falls through instead, and parseServerAndTool rejects
        // it under call_tool.
        if (request.name == "builtin.") throw gatewayFault(PluginGatewayFaultKind.INVALID_ARGUMENT, "call_builtin")
        // For builtin names this still yields a ("builtin", tool) pair, which only the MCP path
        // uses. For example, "srv.a.b" splits at the first dot into server "srv" and tool "a.b".
        val server = parseServerAndTool(request.name, baseAgentPluginId)
        val sessionResponse = runGatewayStage("resolve_session") {
            apis.sessions.get(
                PluginGetPluginSessionIdRequest(
                    conversationId = conversationScopeId,
                    pluginId = baseAgentPluginId,
                ),
            )
        }
        // The session lookup must report an explicit success code.
        val sessionCode = sessionResponse.code?.let(::safeIntOrNull)
            ?: throw gatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, "resolve_session")
        // Non-zero codes go through businessGatewayFault; for example, 1_000_404 becomes NOT_FOUND
        // for resolve_session.
        if (sessionCode != 0) throw businessGatewayFault(sessionCode, "resolve_session")
        // Surrounding whitespace is dropped, and an empty or whitespace-only id counts as an
        // upstream failure.
        val sessionId = sessionResponse.data?.sessionId?.trim()
            ?.takeIf(String::isNotEmpty)
            ?: throw gatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, "resolve_session")
        // Checked again because release or an account switch may have happened while the session
        // lookup was suspended.
        requireUsable()
        // A blank id from the provider is reported as an upstream error under the stage the call
        // would have used.
        val transactionId = requestIdProvider().takeUnless(String::isBlank)
            ?: throw gatewayFault(
                PluginGatewayFaultKind.UPSTREAM_ERROR,
                if (builtinToolName != null) "call_builtin" else "call_tool",
            )

        if (builtinToolName != null) {
            // The listed long-running tools use a separate API object; every other builtin name
            // uses the regular one.
            val api = if (builtinToolName in LongRunningBuiltinToolNames) {
                apis.longRunningBuiltinTools
            } else {
                apis.builtinTools
            }
            val response = runGatewayStage("call_builtin") {
                api.call(
                    PluginCallBuiltinToolRequest(
                        conversationId = conversationScopeId,
                        pluginId = baseAgentPluginId,
                        sessionId = sessionId,
                        toolName = builtinToolName,
                        argumentsJson = request.arguments.toString(),
                        requestId = transactionId,
                    ),
                )
            }
            // A missing code counts as success; a present one must be an integral zero.
            val rawCode = response.code
            // safeIntOrNull rejects fractional or out-of-range doubles, so a code of 0.5 fails as
            // malformed rather than as a business fault.
            val code = rawCode?.let(::safeIntOrNull)
            if (rawCode != null && code == null) {
                throw gatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, "call_builtin")
            }
            if (code != null && code != 0) throw businessGatewayFault(code, "call_builtin")
            val result = response.data?.result ?: throw gatewayFault(
                PluginGatewayFaultKind.UPSTREAM_ERROR,
                "call_builtin",
            )
            // Conversion checks each content part and throws an upstream fault under call_builtin
            // on the first bad one.
            return result.toBuiltinJson()
                ?: throw gatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, "call_builtin")
        }

        // server is non-null here because parseServerAndTool either returns a pair or throws.
        val (serverName, toolName) = requireNotNull(server)
        val response = runGatewayStage("call_tool") {
            apis.tools.call(
                PluginCallMCPServerToolRequest(
                    conversationId = conversationScopeId,
                    pluginId = baseAgentPluginId,
                    sessionId = sessionId,
                    serverName = serverName,
                    toolName = toolName,
                    argumentsJson = request.arguments.toString(),
                    requestId = transactionId,
                ),
            )
        }
        // A missing code counts as success; a present one must be an integral zero.
        val rawCode = response.code
        val code = rawCode?.let(::safeIntOrNull)
        if (rawCode != null && code == null) {
            throw gatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, "call_tool")
        }
        if (code != null && code != 0) throw businessGatewayFault(code, "call_tool")
        val result = response.data?.result ?: throw gatewayFault(
            PluginGatewayFaultKind.UPSTREAM_ERROR,
            "call_tool",
        )
        // Unlike the builtin path, an empty content list is accepted here.
        return result.toMcpJson()
            ?: throw gatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, "call_tool")
    }

    override suspend fun listResources(cursor: String?): JsonObject = unavailable()

    override suspend fun readResource(uri: String): JsonObject = unavailable()

    /**
     * Closing is one-way; nothing resets the flag, so every later callTool fails with
     * PERMISSION_DENIED.
     */
    override suspend fun release() {
        lifecycleMutex.withLock { closed = true }
    }

    /**
     * Fails under the scope stage when the port is closed, or when the current generation differs
     * from the one captured at creation (for example, 3 captured versus 4 now).
     */
    private suspend fun requireUsable() {
        val isClosed = lifecycleMutex.withLock { closed }
        if (isClosed || currentAccountGeneration() != accountGeneration) {
            throw gatewayFault(PluginGatewayFaultKind.PERMISSION_DENIED, "scope")
        }
    }

    /**
     * Returning Nothing lets the resource methods type-check while always throwing.
     */
    private fun unavailable(): Nothing = throw gatewayFault(
        PluginGatewayFaultKind.UPSTREAM_ERROR,
        "unsupported",
    )
}

/**
 * Digits with no leading zero, so "0" and "007" fail.
 */
private val PositiveInteger = Regex("^[1-9][0-9]*$")

/**
 * Plain digits only; signs, spaces and decimal points fail.
 */
private val UnsignedInteger = Regex("^[0-9]+$")

/**
 * Long.MAX_VALUE has 19 digits, so any longer string is rejected.
 */
private const val MaxInt64Digits = 19

/**
 * 2^53 - 1, the largest integer a double holds exactly.
 */
private const val MaxSafeJsonInteger = 9_007_199_254_740_991L

private const val ResolveSessionStage = "resolve_session"

private const val ScopeStage = "scope"

private const val CallToolStage = "call_tool"

private const val CallBuiltinStage = "call_builtin"

private const val UnsupportedStage = "unsupported"

private const val BuiltinToolPrefix = "builtin."

/**
 * Namespaces the builtin source fields inside each converted block's _meta object.
 */
private const val BuiltinContentMetaKey = "com.elroren/builtin-content"

internal val LongRunningBuiltinToolNames: Set<String> =
  setOf(
    "generate_audio",
    "generate_music",
  )

/**
 * Returns null instead of throwing when either id is not a positive 64-bit decimal string. The
 * trimmed plugin id is also the default MCP server name.
 */
internal fun createProductionPluginToolGatewayPort(
  apis: ProductionPluginGatewayApis,
  baseAgentPluginId: String,
  target: PluginRuntimeSessionTarget,
  currentAccountGeneration: () -> Long,
  requestIdProvider: () -> String = ::newPluginGatewayRequestId,
): PluginGatewayPort? {
  val pluginId = positiveInt64OrNull(baseAgentPluginId) ?: return null
  // Without a project id, an agent target is scoped by its chat session id.
  val rawScopeId =
    target.projectId
      ?: if (target.agentId != null) target.chatSessionId else null
  // A project id that is present but invalid yields null; it does not fall back to the chat
  // session id.
  val scopeId = rawScopeId?.let(::positiveInt64OrNull) ?: return null
  return ProductionPluginToolGatewayPort(
    apis,
    pluginId,
    scopeId,
    target.accountGeneration,
    currentAccountGeneration,
    requestIdProvider,
  )
}

/**
 * Splits on the first dot only. For example, "search" gives (default, "search"), "srv.run" gives
 * ("srv", "run"), and ".run" or "srv." throw INVALID_ARGUMENT under call_tool.
 */
internal fun parseServerAndTool(
  name: String,
  defaultServerName: String,
): Pair<String, String> {
  val separator = name.indexOf('.')
  if (separator < 0) {
    val tool =
      name.takeIf { it.isNotBlank() }
        ?: throw gatewayFault(PluginGatewayFaultKind.INVALID_ARGUMENT, CallToolStage)
    return defaultServerName to tool
  }
  val server = name.substring(0, separator).takeIf { it.isNotBlank() }.orEmpty()
  val tool = name.substring(separator + 1).takeIf { it.isNotBlank() }.orEmpty()
  if (server.isBlank() || tool.isBlank()) {
    throw gatewayFault(PluginGatewayFaultKind.INVALID_ARGUMENT, CallToolStage)
  }
  return server to tool
}

/**
 * Builtin results need at least one content part, and a missing isError becomes false.
 */
internal fun PluginBuiltinToolCallResult.toBuiltinJson(): JsonObject {
  val parts =
    content
      ?.takeIf { it.isNotEmpty() }
      ?: invalidToolResult(CallBuiltinStage)
  return buildJsonObject {
    put("content", buildJsonArray { parts.forEach { add(it.toBuiltinJson()) } })
    put("isError", isError ?: false)
  }
}

/**
 * Text parts must carry text content, and media parts become resource links; any other type is an
 * upstream fault. When extra is present, it is kept under the namespaced _meta key.
 */
private fun PluginToolContentPart.toBuiltinJson(): JsonObject =
  when (type) {
    "text" -> {
      val text =
        text
          ?.content
          ?: invalidToolResult(CallBuiltinStage)
      buildJsonObject {
        put("type", "text")
        put("text", text)
        extra?.let {
          putJsonObject("_meta") {
            putJsonObject(BuiltinContentMetaKey) { put("type", "text"); put("extra", it.toJsonObject()) }
          }
        }
      }
    }
    "image" -> toBuiltinResourceJson("image", image?.url, image?.uri)
    "audio" -> toBuiltinResourceJson("audio", audio?.url, audio?.uri)
    "video" -> toBuiltinResourceJson("video", video?.url, video?.uri)
    "file" -> toBuiltinResourceJson("file", file?.url, file?.uri)
    else -> invalidToolResult(CallBuiltinStage)
  }

private fun PluginToolContentPart.toBuiltinResourceJson(
  resourceType: String,
  rawUrl: String?,
  rawUri: String?,
): JsonObject {
  val url = rawUrl?.trim()?.takeIf(String::isNotEmpty)
  val uri = rawUri?.trim()?.takeIf(String::isNotEmpty)
  // The url wins over the uri when both are non-blank, but both are still copied into _meta.
  val protocolUri = url ?: uri ?: invalidToolResult(CallBuiltinStage)
  if (protocolUri.substringBefore(':').isBlank() || ':' !in protocolUri) {
    invalidToolResult(CallBuiltinStage)
  }
  return buildJsonObject {
    put("type", "resource_link")
    put("uri", protocolUri)
    put("name", protocolUri.toBuiltinResourceName(resourceType))
    putJsonObject("_meta") {
      putJsonObject(BuiltinContentMetaKey) {
        put("type", resourceType)
        url?.let { put("url", it) }
        uri?.let { put("uri", it) }
        extra?.let { put("extra", it.toJsonObject()) }
      }
    }
  }
}

private fun String.toBuiltinResourceName(fallback: String): String {
  val withoutFragment = substringBefore('#')
  val withoutQuery = withoutFragment.substringBefore('?')
  val leaf = decodeBuiltinPercentEncodedValue(withoutQuery.substringAfterLast('/'))
  return leaf.ifBlank { fallback }
}

/**
 * Collects consecutive escaped bytes and decodes them together, so a multi-byte UTF-8 character
 * spread over several %XX escapes comes out whole. A '%' without two hex digits after it is copied
 * as is.
 */
private fun decodeBuiltinPercentEncodedValue(value: String): String {
  if ('%' !in value) return value
  val bytes = mutableListOf<Byte>()
  val output = StringBuilder()
  fun flushBytes() {
    if (bytes.isEmpty()) return
    // decodeToString replaces malformed byte sequences instead of throwing.
    output.append(bytes.toByteArray().decodeToString())
    bytes.clear()
  }
  var index = 0
  while (index < value.length) {
    // The bound ensures both hex digits exist, so a trailing "%4" stays literal.
    val decodedByte = if (value[index] == '%' && index + 2 < value.length) {
      value.substring(index + 1, index + 3).toIntOrNull(16)?.toByte()
    } else {
      null
    }
    if (decodedByte != null) {
      bytes += decodedByte
      index += 3
    } else {
      // Pending bytes are flushed before each literal character so the output keeps the input
      // order.
      flushBytes()
      output.append(value[index])
      index += 1
    }
  }
  flushBytes()
  return output.toString()
}

/**
 * Missing content is an upstream fault, but an empty list is allowed. structuredContent and _meta
 * are copied only when their text parses to a JSON object; anything else is dropped silently.
 */
internal fun PluginMCPToolCallResult.toMcpJson(): JsonObject {
  val blocks = content ?: throw gatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, CallToolStage)
  return buildJsonObject {
    put("content", buildJsonArray { blocks.forEach { add(it.toMcpJson()) } })
    put("isError", isError ?: false)
    structuredContentJson.parseJsonObject()?.let { put("structuredContent", it) }
    metaJson.parseJsonObject()?.let { put("_meta", it) }
  }
}

/**
 * Each block type has its own required fields, and a missing field or an unknown type throws under
 * call_tool. Annotations and _meta are added for every type when present.
 */
private fun PluginMCPContentBlock.toMcpJson(): JsonObject {
  val blockType = type ?: invalidToolResult(CallToolStage)
  return buildJsonObject {
    put("type", blockType)
    when (blockType) {
      "text" -> put("text", text ?: invalidToolResult(CallToolStage))
      "resource" -> put("resource", (resource ?: invalidToolResult(CallToolStage)).toMcpJson())
      "image", "audio" -> {
        put("data", data ?: invalidToolResult(CallToolStage))
        put("mimeType", mimeType ?: invalidToolResult(CallToolStage))
      }
      "resource_link" -> {
        put("uri", uri ?: invalidToolResult(CallToolStage))
        put("name", name ?: invalidToolResult(CallToolStage))
        title?.let { put("title", it) }
        description?.let { put("description", it) }
        mimeType?.let { put("mimeType", it) }
        // size arrives as a string and is written as a number only when it is plain digits up to
        // 2^53 - 1; "9007199254740992" or "-1" throws.
        size?.let { put("size", safeMcpSizeOrNull(it) ?: invalidToolResult(CallToolStage)) }
      }
      else -> invalidToolResult(CallToolStage)
    }
    annotations?.toMcpJson()?.let { put("annotations", it) }
    metaJson.parseJsonObject()?.let { put("_meta", it) }
  }
}

private fun PluginMCPResourceContents.toMcpJson(): JsonObject {
  // Exactly one of text or blob must be present.
  if (uri == null || (text != null) == (blob != null)) {
    invalidToolResult(CallToolStage)
  }
  return buildJsonObject {
    put("uri", uri ?: throw IllegalArgumentException("Required value was null."))
    mimeType?.let { put("mimeType", it) }
    text?.let { put("text", it) }
    blob?.let { put("blob", it) }
    metaJson.parseJsonObject()?.let { put("_meta", it) }
  }
}

/**
 * Returns null when audience, priority and lastModified are all absent, so no annotations key is
 * written. An empty audience list is still written as an empty array.
 */
private fun PluginMCPAnnotations.toMcpJson(): JsonObject? {
  val effectiveAudience = audience
  // Audience entries may only be user or assistant.
  if (effectiveAudience != null && effectiveAudience.any { it != "user" && it != "assistant" }) {
    invalidToolResult(CallToolStage)
  }
  val effectivePriority = priority
  // Priority must be finite and within 0..1, so NaN, 1.5 or -0.1 throw.
  if (effectivePriority != null && (!effectivePriority.isFinite() || effectivePriority !in 0.0..1.0)) {
    invalidToolResult(CallToolStage)
  }
  if (effectiveAudience == null && effectivePriority == null && lastModified == null) return null
  return buildJsonObject {
    effectiveAudience?.let { values -> put("audience", buildJsonArray { values.forEach { add(it) } }) }
    effectivePriority?.let { put("priority", it) }
    lastModified?.let { put("lastModified", it) }
  }
}

/**
 * Digit strings too large for a Long parse to null and are rejected, as are values above 2^53 - 1.
 */
private fun safeMcpSizeOrNull(value: String): Long? {
  if (!UnsignedInteger.matches(value)) return null
  return value.toLongOrNull()?.takeIf { it in 0..MaxSafeJsonInteger }
}

/**
 * For example, 0.0 gives 0, -2.0 gives -2, and 1.5, 3e9, NaN and infinity give null.
 */
internal fun safeIntOrNull(value: Double): Int? {
  if (!value.isFinite() || floor(value) != value || value < Int.MIN_VALUE || value > Int.MAX_VALUE) {
    return null
  }
  return value.toInt()
}

/**
 * Converts recursively, so nested arrays and objects keep their structure.
 */
private fun Map<String, BamValue>.toJsonObject(): JsonObject =
  JsonObject(mapValues { it.value.toJsonElement() })

private fun BamValue.toJsonElement(): JsonElement =
  when (this) {
    BamValue.NullValue -> JsonNull
    is BamValue.BooleanValue -> JsonPrimitive(value)
    is BamValue.Int64NumberValue -> JsonPrimitive(value)
    is BamValue.NumberValue -> JsonPrimitive(value)
    is BamValue.StringValue -> JsonPrimitive(value)
    is BamValue.ArrayValue -> JsonArray(values.map { it.toJsonElement() })
    is BamValue.ObjectValue -> fields.toJsonObject()
  }

/**
 * Null or blank text gives null, and so does malformed JSON or JSON that is not an object, such as
 * "[1]"; it never throws.
 */
private fun String?.parseJsonObject(): JsonObject? {
  val text = this?.trim()?.takeIf(String::isNotEmpty) ?: return null
  return runCatching { Json.parseToJsonElement(text) as? JsonObject }.getOrNull()
}

// Runs a gateway call and maps unexpected failures to a fault for the given stage.
internal suspend fun <T> runGatewayStage(
  stage: String,
  block: suspend () -> Result<T>,
): T =
  runCatching { block().getOrThrow() }
    .getOrElse { throwable ->
      throw when (throwable) {
        is CancellationException -> throwable
        is PluginGatewayFault -> throwable
        is Exception -> throwable.toGatewayFault(stage)
        else -> throwable
      }
    }

/**
 * A missing code passes unless requireCode is set, and a present code must be an integral zero.
 * The value must then be non-null, or an upstream fault is thrown.
 */
private fun <T : Any> requireBusinessSuccess(
  responseCode: Double?,
  stage: String,
  requireCode: Boolean = false,
  value: () -> T?,
): T {
  val businessCode = responseCode?.let(::safeIntOrNull)
  if (businessCode == null && (requireCode || responseCode != null)) {
    throw gatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, stage)
  }
  if (businessCode != null && businessCode != 0) {
    throw businessGatewayFault(businessCode, stage)
  }
  return value() ?: throw gatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, stage)
}

/**
 * Only the two network exception types carry a status. Any status other than 400, 401, 403 or 404,
 * including 429, 5xx or none at all, becomes retryable TEMPORARILY_UNAVAILABLE.
 */
private fun Exception.toGatewayFault(stage: String): PluginGatewayFault {
  val status =
    when (this) {
      is CozeHttpStatusException -> statusCode
      is CozeTransportException -> statusCode
      else -> null
    }
  return when {
    status == 400 -> gatewayFault(PluginGatewayFaultKind.INVALID_ARGUMENT, stage, status)
    status == 401 || status == 403 ->
      gatewayFault(PluginGatewayFaultKind.PERMISSION_DENIED, stage, status)
    status == 404 -> gatewayFault(PluginGatewayFaultKind.NOT_FOUND, stage, status)
    status in 500..599 ->
      gatewayFault(PluginGatewayFaultKind.TEMPORARILY_UNAVAILABLE, stage, status, retryable = true)
    else -> gatewayFault(PluginGatewayFaultKind.TEMPORARILY_UNAVAILABLE, stage, status, retryable = true)
  }
}

private fun gatewayFault(
  kind: PluginGatewayFaultKind,
  stage: String,
  status: Int? = null,
  retryable: Boolean = false,
): PluginGatewayFault =
  PluginGatewayFault(kind, stage, status, retryable)

/**
 * The business code is passed as the fault's status. Only 1_000_500 is retryable, and unknown
 * codes become non-retryable UPSTREAM_ERROR.
 */
internal fun businessGatewayFault(
  code: Int,
  stage: String,
): PluginGatewayFault =
  when (code) {
    1_000_001 -> gatewayFault(PluginGatewayFaultKind.INVALID_ARGUMENT, stage, code)
    1_000_401, 1_000_402, 1_000_403 ->
      gatewayFault(PluginGatewayFaultKind.PERMISSION_DENIED, stage, code)
    1_000_404 -> gatewayFault(PluginGatewayFaultKind.NOT_FOUND, stage, code)
    1_000_500 -> gatewayFault(PluginGatewayFaultKind.TEMPORARILY_UNAVAILABLE, stage, code, retryable = true)
    else -> gatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, stage, code)
  }

/**
 * Returning Nothing lets callers use it on the right of ?: inside expressions.
 */
private fun invalidToolResult(stage: String = CallToolStage): Nothing =
  throw gatewayFault(PluginGatewayFaultKind.UPSTREAM_ERROR, stage)

/**
 * Returns the trimmed string, not a number: " 42 " gives "42", while "042", "0" and "-1" give
 * null. A 19-digit value above Long.MAX_VALUE fails toLongOrNull, defaults to 0 and is rejected.
 */
private fun positiveInt64OrNull(value: String): String? {
  val normalized = value.trim()
  return normalized.takeIf {
    it.matches(PositiveInteger) &&
      it.length <= MaxInt64Digits &&
      (it.toLongOrNull() ?: 0L) > 0L
  }
}

private const val HexDigits = "0123456789abcdef"

// Builds a random version 4 UUID string.
internal fun newPluginGatewayRequestId(): String {
  val bytes = Random.nextBytes(16)
  // Sets the high nibble of byte 6 to 4, marking version 4.
  bytes[6] = ((bytes[6].toInt() and 0x0F) or 0x40).toByte()
  // Sets the top two bits of byte 8 to 10, so that hex digit is 8, 9, a or b.
  bytes[8] = ((bytes[8].toInt() and 0x3F) or 0x80).toByte()
  // Hyphens before bytes 4, 6, 8 and 10 give the 8-4-4-4-12 layout, 36 characters in total.
  return buildString(36) {
    bytes.forEachIndexed { index, byte ->
      if (index == 4 || index == 6 || index == 8 || index == 10) append('-')
      val value = byte.toInt() and 0xFF
      append(HexDigits[value ushr 4])
      append(HexDigits[value and 0x0F])
    }
  }
}
