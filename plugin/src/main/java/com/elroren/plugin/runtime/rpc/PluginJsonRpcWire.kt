/*
 * Parses incoming JSON-RPC 2.0 text into an accepted request, success or failure, or into a
 * categorized rejection. It also builds outgoing request, notification, success and error strings.
 * Both directions run payloads through validateJsonShape, which checks node count, nesting depth
 * and string size. Incoming text must fit the view byte limit before parsing, and each outgoing
 * string must fit the host byte limit after encoding. Ids are either strings within the string cap
 * or integers within ±(2^53−1).
 */
package com.elroren.plugin.runtime.rpc

import kotlin.collections.ArrayDeque
import kotlinx.serialization.json.*

internal object PluginJsonRpcWire {
    private const val JsonRpcVersion = "2.0"
    // This is 2^53−1, the largest integer a double holds exactly. Numeric ids outside ±this value
    // are rejected.
    private const val MaxSafeInteger = 9_007_199_254_740_991L
    // Strict parsing sends non-standard syntax and NaN or Infinity literals to the invalid_json
    // branch.
    private val json = Json {
        ignoreUnknownKeys = false
        isLenient = false
        allowSpecialFloatingPointValues = false
    }

    fun parseViewMessage(raw: String): PluginJsonRpcParseResult {
        // Size is counted in UTF-8 bytes, not chars, so the two-char text "é€" counts as 5 bytes.
        if (raw.encodeToByteArray().size > PluginJsonRpcWirePolicy.VIEW_MESSAGE_BYTES) {
            return rejected("message_too_large", policyViolation = true)
        }
        val element = try {
            json.parseToJsonElement(raw)
        } catch (_: Exception) {
            return rejected("invalid_json")
        }
        // A well-formed array or scalar root is rejected here, and the rejection carries no id.
        val root = element as? JsonObject ?: return rejected("invalid_json_rpc")
        // Shape limits are checked before the id is read, so a shape rejection never carries an
        // id.
        validateJsonShape(element)?.let { return rejected(it, policyViolation = true) }

        val id = parseId(root["id"])
        // JsonNull is a primitive that parses to neither string nor number, so an explicit "id":
        // null is rejected here. Only an absent key gives a null id.
        if (root["id"] != null && id == null) return rejected("invalid_request_id")
        // The version is checked after the id so that this rejection can echo the id back.
        if (root.string("jsonrpc") != JsonRpcVersion) return rejected("invalid_json_rpc", id)

        val methodValue = root["method"]
        // A "method" key makes the message a request, even if "result" or "error" is also present.
        // A request without an id keeps id null.
        if (methodValue != null) {
            val method = (methodValue as? JsonPrimitive)
                ?.takeIf(JsonPrimitive::isString)
                ?.content
                ?.takeIf(String::isNotBlank)
                ?: return rejected("invalid_method", id)
            if (method.encodeToByteArray().size > PluginJsonRpcWirePolicy.MAX_METHOD_BYTES) {
                return rejected("method_too_large", id, policyViolation = true)
            }
            return PluginJsonRpcParseResult.Accepted(
                PluginJsonRpcMessage.Request(id = id, method = method, params = root["params"]),
            )
        }

        // A response must carry a usable id.
        if (id == null) return rejected("invalid_json_rpc")
        val hasResult = root.containsKey("result")
        val hasError = root.containsKey("error")
        // A response needs exactly one of "result" and "error"; having both or neither is
        // rejected.
        if (hasResult == hasError) return rejected("invalid_response", id)
        if (hasResult) {
            return PluginJsonRpcParseResult.Accepted(
                PluginJsonRpcMessage.Success(id = id, result = root["result"] ?: JsonNull),
            )
        }
        val error = root["error"] as? JsonObject ?: return rejected("invalid_response", id)
        // The code must be a non-string number that fits an Int, so "-32600" in quotes or 1.5 is
        // rejected.
        val code = (error["code"] as? JsonPrimitive)?.takeIf { !it.isString }?.intOrNull
            ?: return rejected("invalid_response", id)
        val message = error.string("message") ?: return rejected("invalid_response", id)
        return PluginJsonRpcParseResult.Accepted(
            PluginJsonRpcMessage.Failure(
                id = id,
                error = PluginJsonRpcError(code = code, message = message, data = error["data"]),
            ),
        )
    }

    // The result defaults to {} and must pass the shape check before encoding; otherwise require
    // throws.
    fun success(id: PluginJsonRpcId, result: JsonElement = JsonObject(emptyMap())): String {
        require(validateJsonShape(result) == null) { "Plugin JSON-RPC result violates the wire policy" }
        return encodedHostMessage(
            buildJsonObject {
                put("jsonrpc", JsonRpcVersion)
                putId(id)
                put("result", result)
            },
        )
    }

    fun error(
        id: PluginJsonRpcId?,
        code: Int,
        message: String,
        stableCode: String? = null,
        data: JsonElement? = null,
        errorData: JsonElement? = null,
    ): String {
        require(data == null || validateJsonShape(data) == null) {
            "Plugin JSON-RPC error details violate the wire policy"
        }
        require(errorData == null || validateJsonShape(errorData) == null) {
            "Plugin JSON-RPC error data violates the wire policy"
        }
        return encodedHostMessage(
            buildJsonObject {
                put("jsonrpc", JsonRpcVersion)
                // A null id is written as JSON null, for replies to messages whose id could not be
                // read.
                if (id == null) put("id", JsonNull) else putId(id)
                put(
                    "error",
                    buildJsonObject {
                        put("code", code)
                        put("message", message)
                        // Explicit error data wins; otherwise a stable code wraps the details.
                        val resolvedData = errorData ?: stableCode?.let { stable ->
                            buildJsonObject {
                                put("code", stable)
                                if (data != null) put("details", data)
                            }
                        } ?: data
                        if (resolvedData != null) put("data", resolvedData)
                    },
                )
            },
        )
    }

    fun request(
        id: PluginJsonRpcId,
        method: String,
        params: JsonElement = JsonObject(emptyMap()),
    ): String {
        // These checks match the limits applied on the parse side.
        require(method.isNotBlank()) { "Plugin JSON-RPC method must not be blank" }
        require(method.encodeToByteArray().size <= PluginJsonRpcWirePolicy.MAX_METHOD_BYTES) {
            "Plugin JSON-RPC method exceeds the wire limit"
        }
        require(validateJsonShape(params) == null) { "Plugin JSON-RPC params violate the wire policy" }
        return encodedHostMessage(
            buildJsonObject {
                put("jsonrpc", JsonRpcVersion)
                putId(id)
                put("method", method)
                put("params", params)
            },
        )
    }

    // A notification omits the id key entirely.
    fun notification(
        method: String,
        params: JsonElement = JsonObject(emptyMap()),
    ): String {
        require(method.isNotBlank()) { "Plugin JSON-RPC method must not be blank" }
        require(method.encodeToByteArray().size <= PluginJsonRpcWirePolicy.MAX_METHOD_BYTES) {
            "Plugin JSON-RPC method exceeds the wire limit"
        }
        require(validateJsonShape(params) == null) { "Plugin JSON-RPC params violate the wire policy" }
        return encodedHostMessage(
            buildJsonObject {
                put("jsonrpc", JsonRpcVersion)
                put("method", method)
                put("params", params)
            },
        )
    }

    // Iterative traversal so deeply nested input cannot overflow the stack; returns the violated limit or null.
    private fun validateJsonShape(root: JsonElement): String? {
        // These values equal the MAX_JSON_NODES, MAX_JSON_DEPTH and MAX_STRING_BYTES policy
        // constants.
        val visitedNodes = 262_144
        val maxDepth = 128
        val maxStringBytes = 1_048_576
        val queue = ArrayDeque<TraversalEntry>()
        queue += TraversalEntry(root, 0)
        var nodes = 0
        while (queue.isNotEmpty()) {
            // removeLast makes this a depth-first stack. Traversal order only affects which
            // violation is reported first.
            val (element, depth) = queue.removeLast()
            // Nodes are counted when popped, with the root as node 1. Depth starts at 0, so a
            // value nested 129 levels below the root fails.
            nodes += 1
            if (nodes > visitedNodes) return "json_nodes"
            if (depth > maxDepth) return "json_depth"
            when (element) {
                is JsonObject -> element.forEach { (key, value) ->
                    if (key.encodeToByteArray().size > maxStringBytes) return "json_string"
                    queue += TraversalEntry(value, depth + 1)
                }
                is JsonArray -> element.forEach { queue += TraversalEntry(it, depth + 1) }
                is JsonPrimitive -> if (element.isString && element.content.encodeToByteArray().size > maxStringBytes) {
                    return "json_string"
                }
            }
        }
        return null
    }

    // The prefixes do not overlap, so the order of the checks does not change the result.
    // Unmatched methods map to "other".
    fun methodFamily(method: String): String = when {
        method.startsWith("coze/panel/") -> "panel"
        method.startsWith("coze/dialog/") -> "dialog"
        method.startsWith("coze/toast/") -> "toast"
        method.startsWith("coze/drive/") -> "drive"
        method.startsWith("coze/composer/") -> "composer"
        method.startsWith("coze/events/") -> "events"
        method.startsWith("coze/internal/") -> "internal"
        method.startsWith("ui/") -> "ui"
        method.startsWith("notifications/") -> "notification"
        else -> "other"
    }

    private fun JsonObjectBuilder.putId(id: PluginJsonRpcId) {
        when (id) {
            is PluginJsonRpcId.NumberId -> put("id", id.value)
            is PluginJsonRpcId.StringId -> put("id", id.value)
        }
    }

    internal fun parseId(value: JsonElement?): PluginJsonRpcId? {
        val primitive = value as? JsonPrimitive ?: return null
        if (primitive.isString) {
            // An over-long string id makes the whole id invalid rather than truncating it.
            if (primitive.content.encodeToByteArray().size > PluginJsonRpcWirePolicy.MAX_STRING_BYTES) return null
            return PluginJsonRpcId.StringId(primitive.content)
        }
        // longOrNull comes first so large integers stay exact. Forms like 3.0 or 1e3 fall back to
        // the double path and become 3 and 1000, while 2.5 fails the whole-number test.
        val number = primitive.longOrNull ?: primitive.doubleOrNull
            ?.takeIf { it.isFinite() && it % 1.0 == 0.0 }
            ?.toLong()
            ?: return null
        return if (number in -MaxSafeInteger..MaxSafeInteger) {
            PluginJsonRpcId.NumberId(number)
        } else {
            null
        }
    }

    // Returns content only for string primitives, so a numeric "message" or "jsonrpc" counts as
    // missing.
    private fun JsonObject.string(name: String): String? =
        (this[name] as? JsonPrimitive)?.takeIf(JsonPrimitive::isString)?.content

    private fun encodedHostMessage(message: JsonObject): String {
        // The size is measured on the final compact serialization. An oversize message throws
        // IllegalArgumentException instead of being truncated.
        val raw = message.toString()
        require(raw.encodeToByteArray().size <= PluginJsonRpcWirePolicy.HOST_MESSAGE_BYTES) {
            "Plugin JSON-RPC Host message exceeds the wire limit"
        }
        return raw
    }

    private fun rejected(
        category: String,
        id: PluginJsonRpcId? = null,
        policyViolation: Boolean = false,
    ): PluginJsonRpcParseResult.Rejected =
        PluginJsonRpcParseResult.Rejected(category = category, id = id, policyViolation = policyViolation)

    // Stack entry pairing an element with its nesting depth below the validated root.
    data class TraversalEntry(val value: JsonElement, val depth: Int)
}
