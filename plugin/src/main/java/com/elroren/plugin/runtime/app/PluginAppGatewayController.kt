/*
 * Exposes a plugin gateway's tool and resource operations as JSON-RPC handlers. Each handler first
 * awaits requireCapability, then checks the params object's keys, "_meta" and string fields, calls
 * the gateway, and checks the shape of the returned object before passing it back unchanged.
 * Malformed requests throw -32602 faults, malformed gateway results throw -32603, and a null
 * gateway or null result throws -32601. A PluginGatewayFault is converted into a JSON-RPC fault
 * whose details carry its stage, code and retryable flag. close releases the gateway at most once,
 * guarded by a mutex.
 */
package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.capability.PluginCapability
import com.elroren.plugin.runtime.rpc.PluginJsonRpcFault
import com.elroren.plugin.runtime.rpc.PluginJsonRpcHandler
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginGatewayCapability
import com.elroren.plugin.runtime.service.PluginGatewayFault
import com.elroren.plugin.runtime.service.PluginToolCallRequest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

/**
 * Application-level Plugin Gateway controller.
 */
public class PluginAppGatewayController(
    private val services: PluginAppServices,
    private val requireCapability: suspend (PluginCapability) -> Unit,
) {
    private val mutex = Mutex()
    /**
     * Read and set only inside close, under mutex.
     */
    private var closed = false

    /**
     * Returns an empty map when services.gateway is null, and adds each method only if its
     * capability is advertised. For example, a gateway with only LIST_RESOURCES yields a single
     * "resources/list" entry.
     */
    public fun handlers(): Map<String, PluginJsonRpcHandler> = buildMap {
        val gateway = services.gateway ?: return@buildMap
        if (gateway.capabilities.contains(PluginGatewayCapability.CALL_TOOL)) {
            put(ToolsCallMethod, PluginJsonRpcHandler(::callTool))
        }
        if (gateway.capabilities.contains(PluginGatewayCapability.LIST_RESOURCES)) {
            put(ResourcesListMethod, PluginJsonRpcHandler(::listResources))
        }
        if (gateway.capabilities.contains(PluginGatewayCapability.READ_RESOURCE)) {
            put(ResourcesReadMethod, PluginJsonRpcHandler(::readResource))
        }
    }

    public suspend fun close() {
        // The check and the set happen together under the lock, so exactly one caller gets true;
        // concurrent or later calls return without releasing.
        val shouldClose = mutex.withLock {
            if (closed) {
                false
            } else {
                closed = true
                true
            }
        }
        if (!shouldClose) return
        // Release failures are ignored.
        runCatching { services.gateway?.release() }
    }

    private suspend fun callTool(params: JsonElement?): JsonElement {
        requireCapability(PluginCapability.TOOLS_CALL)
        val request = params.requireGatewayObject("INVALID_TOOL_CALL")
        // "name" is required and only "arguments" and "_meta" may accompany it, so
        // {"name":"x","extra":1} is rejected.
        request.requireGatewayKeys(setOf("name"), setOf("arguments", "_meta"), "INVALID_TOOL_CALL")
        request.requireGatewayMeta("INVALID_TOOL_CALL")
        // The name must be a JSON string, not a number or null, and is trimmed first. For example,
        // "  " trims to empty and fails, and a 257-character name exceeds the limit.
        val name = request.gatewayString("name")
            ?.trim()
            ?.takeIf { it.isNotEmpty() && it.length <= MaxToolNameLength }
            ?: invalidGateway("INVALID_TOOL_CALL", "Invalid tool name")
        // A missing key becomes an empty object, but an explicit JSON null is a JsonNull, not a
        // JsonObject, and is rejected.
        val arguments = when (val value = request["arguments"]) {
            null -> JsonObject(emptyMap())
            is JsonObject -> value
            else -> invalidGateway("INVALID_TOOL_CALL", "Tool arguments must be an object")
        }

        // Only PluginGatewayFault is translated; the PluginJsonRpcFault thrown by result
        // validation propagates as is.
        return try {
            val result = services.gateway
                ?.callTool(PluginToolCallRequest(name = name, arguments = arguments))
                ?: methodNotFound()
            result.validateToolResult()
        } catch (fault: PluginGatewayFault) {
            throw fault.toJsonRpcFault()
        }
    }

    private suspend fun listResources(params: JsonElement?): JsonElement {
        requireCapability(PluginCapability.RESOURCES_LIST)
        // Unlike the other two methods, params may be absent here. Kotlin null becomes an empty
        // object, but a JSON null is still rejected as not an object.
        val request = params?.requireGatewayObject("INVALID_RESOURCES_LIST") ?: JsonObject(emptyMap())
        request.requireGatewayKeys(emptySet(), setOf("cursor", "_meta"), "INVALID_RESOURCES_LIST")
        request.requireGatewayMeta("INVALID_RESOURCES_LIST")
        // A cursor must be a string of at most 2048 characters; it is not trimmed, so an empty
        // string is accepted.
        val cursor = request.gatewayString("cursor")?.takeIf { it.length <= MaxResourceUriLength }
        // A missing cursor passes as null, while one that is present but fails the string or
        // length check yields null and is rejected here.
        if (cursor == null && request.containsKey("cursor")) {
            invalidGateway("INVALID_RESOURCES_LIST", "Invalid cursor")
        }

        return try {
            val result = services.gateway
                ?.listResources(cursor)
                ?: methodNotFound()
            result.validateResourceListResult()
        } catch (fault: PluginGatewayFault) {
            throw fault.toJsonRpcFault()
        }
    }

    private suspend fun readResource(params: JsonElement?): JsonElement {
        requireCapability(PluginCapability.RESOURCES_READ)
        val request = params.requireGatewayObject("INVALID_RESOURCE_READ")
        request.requireGatewayKeys(setOf("uri"), setOf("_meta"), "INVALID_RESOURCE_READ")
        request.requireGatewayMeta("INVALID_RESOURCE_READ")
        // Same rule as the tool name but with the 2048 limit, e.g. " file:a " is sent as "file:a".
        val uri = request.gatewayString("uri")
            ?.trim()
            ?.takeIf { it.isNotEmpty() && it.length <= MaxResourceUriLength }
            ?: invalidGateway("INVALID_RESOURCE_READ", "Invalid resource URI")

        return try {
            val result = services.gateway
                ?.readResource(uri)
                ?: methodNotFound()
            result.validateResourceReadResult()
        } catch (fault: PluginGatewayFault) {
            throw fault.toJsonRpcFault()
        }
    }

    private fun JsonObject.validateToolResult(): JsonObject {
        // "content" must be an array, while "structuredContent" and "isError" are optional. An
        // explicit JSON null for either is non-null in Kotlin, so it fails the type checks that
        // follow.
        requireGatewayResultKeys(setOf("content", "structuredContent", "isError", "_meta"))
        if (this["content"] !is JsonArray) {
            invalidUpstream("INVALID_TOOL_RESULT")
        }
        if (this["structuredContent"] != null && this["structuredContent"] !is JsonObject) {
            invalidUpstream("INVALID_TOOL_RESULT")
        }
        if (this["isError"] != null && (this["isError"] as? JsonPrimitive)?.booleanOrNull == null) {
            invalidUpstream("INVALID_TOOL_RESULT")
        }
        return this
    }

    private fun JsonObject.validateResourceListResult(): JsonObject {
        requireGatewayResultKeys(setOf("resources", "nextCursor", "_meta"))
        if (this["resources"] !is JsonArray) {
            invalidUpstream("INVALID_RESOURCES_LIST_RESULT")
        }
        // "nextCursor" may be absent, but if present it must be a string primitive; no length
        // limit is applied to it.
        if (this["nextCursor"] != null && gatewayString("nextCursor") == null) {
            invalidUpstream("INVALID_RESOURCES_LIST_RESULT")
        }
        return this
    }

    private fun JsonObject.validateResourceReadResult(): JsonObject {
        requireGatewayResultKeys(setOf("contents", "_meta"))
        if (this["contents"] !is JsonArray) {
            invalidUpstream("INVALID_RESOURCE_READ_RESULT")
        }
        return this
    }

    /**
     * Rejects only unknown keys; each caller checks its required keys separately.
     */
    private fun JsonObject.requireGatewayResultKeys(allowed: Set<String>) {
        if (keys.any { it !in allowed }) {
            invalidUpstream("INVALID_GATEWAY_RESULT")
        }
    }

    private fun JsonElement?.requireGatewayObject(stableCode: String): JsonObject =
        (this as? JsonObject) ?: invalidGateway(stableCode, "Expected an object")

    private fun JsonObject.requireGatewayKeys(
        required: Set<String>,
        optional: Set<String>,
        stableCode: String,
    ) {
        // Fails when a required key is missing or any key falls outside both sets. For example,
        // with required {"uri"} and optional {"_meta"}, {} and {"uri":"a","x":1} both fail.
        if (!keys.containsAll(required) || keys.any { it !in required && it !in optional }) {
            invalidGateway(stableCode, "Invalid request fields")
        }
    }

    private fun JsonObject.requireGatewayMeta(stableCode: String) {
        // An explicit "_meta": null is a JsonNull and therefore rejected; only absence or an
        // object passes.
        if (this["_meta"] != null && this["_meta"] !is JsonObject) {
            invalidGateway(stableCode, "Invalid request metadata")
        }
    }

    /**
     * Yields null for a missing key, an object or array, a number or boolean, and JsonNull, whose
     * isString is false.
     */
    private fun JsonObject.gatewayString(key: String): String? =
        (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull

    /**
     * INVALID_ARGUMENT maps to -32602, PERMISSION_DENIED to -32000, and the remaining three kinds
     * share -32603 but keep distinct stable codes. The message is fixed, so only stage, the
     * optional upstream code and retryable reach the caller.
     */
    private fun PluginGatewayFault.toJsonRpcFault(): PluginJsonRpcFault =
        PluginJsonRpcFault(
            rpcCode = when (kind) {
                com.elroren.plugin.runtime.service.PluginGatewayFaultKind.INVALID_ARGUMENT -> -32602
                com.elroren.plugin.runtime.service.PluginGatewayFaultKind.PERMISSION_DENIED -> -32000
                com.elroren.plugin.runtime.service.PluginGatewayFaultKind.NOT_FOUND,
                com.elroren.plugin.runtime.service.PluginGatewayFaultKind.TEMPORARILY_UNAVAILABLE,
                com.elroren.plugin.runtime.service.PluginGatewayFaultKind.UPSTREAM_ERROR,
                -> -32603
            },
            stableCode = when (kind) {
                com.elroren.plugin.runtime.service.PluginGatewayFaultKind.INVALID_ARGUMENT -> "GATEWAY_INVALID_ARGUMENT"
                com.elroren.plugin.runtime.service.PluginGatewayFaultKind.PERMISSION_DENIED -> "GATEWAY_PERMISSION_DENIED"
                com.elroren.plugin.runtime.service.PluginGatewayFaultKind.NOT_FOUND -> "GATEWAY_NOT_FOUND"
                com.elroren.plugin.runtime.service.PluginGatewayFaultKind.TEMPORARILY_UNAVAILABLE -> "GATEWAY_UNAVAILABLE"
                com.elroren.plugin.runtime.service.PluginGatewayFaultKind.UPSTREAM_ERROR -> "GATEWAY_UPSTREAM_ERROR"
            },
            message = "Plugin Gateway request failed",
            details = buildJsonObject {
                put("stage", stage)
                upstreamCode?.let { put("code", it) }
                put("retryable", retryable)
            },
        )

    /**
     * Uses -32603 so that bad gateway output is distinguishable from a bad request, which
     * invalidGateway reports as -32602.
     */
    private fun invalidUpstream(stableCode: String): Nothing =
        throw PluginJsonRpcFault(
            rpcCode = -32603,
            stableCode = stableCode,
            message = "Plugin Gateway returned an invalid result",
        )

    private fun methodNotFound(): Nothing =
        throw PluginJsonRpcFault(
            rpcCode = -32601,
            stableCode = "METHOD_NOT_FOUND",
            message = "Plugin Gateway method is unavailable",
        )

    private fun invalidGateway(stableCode: String, message: String): Nothing =
        throw PluginJsonRpcFault(rpcCode = -32602, stableCode = stableCode, message = message)

    private companion object {
        const val ToolsCallMethod = "tools/call"
        const val ResourcesListMethod = "resources/list"
        const val ResourcesReadMethod = "resources/read"
        // Both limits compare String.length, which counts UTF-16 code units.
        const val MaxToolNameLength = 256
        const val MaxResourceUriLength = 2048
    }
}
