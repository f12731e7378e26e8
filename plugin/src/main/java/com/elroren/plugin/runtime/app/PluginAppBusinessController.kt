/*
 * Exposes a plugin's business definitions as one JSON-RPC method and maps business faults onto
 * JSON-RPC faults. The handler map is built from the trust profile and the business service's
 * definition ids. invoke checks the capability, validates the envelope, then hands the call to the
 * business service and wraps its output. close sets a flag under a mutex, so release is attempted
 * at most once.
 */
package com.elroren.plugin.runtime.app

import com.elroren.plugin.runtime.capability.PluginCapability
import com.elroren.plugin.runtime.rpc.PluginJsonRpcFault
import com.elroren.plugin.runtime.rpc.PluginJsonRpcHandler
import com.elroren.plugin.runtime.service.PluginAppServices
import com.elroren.plugin.runtime.service.PluginBusinessFault
import com.elroren.plugin.runtime.service.PluginBusinessFaultKind
import com.elroren.web.contract.PluginDocumentTrustProfile
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

internal class PluginAppBusinessController(
    private val services: PluginAppServices,
    trustProfile: PluginDocumentTrustProfile,
    private val requireCapability: suspend (PluginCapability) -> Unit,
) {
    private val trusted = trustProfile == PluginDocumentTrustProfile.TrustedFirstParty
    private val mutex = Mutex()
    private var closed = false

    fun handlers(): Map<String, PluginJsonRpcHandler> = buildMap {
        // The method is registered only for trusted first-party documents whose business service
        // has at least one definition id. Otherwise the map is empty and no handler exists.
        if (trusted && !services.business?.definitionIds.isNullOrEmpty()) {
            put(InvokeMethod, PluginJsonRpcHandler(::invoke))
        }
    }

    suspend fun close() {
        mutex.withLock {
            // Second and later calls return here, so only the first caller reaches release.
            if (closed) return
            closed = true
        }
        // Release failures are ignored.
        runCatching { services.business?.release() }
    }

    private suspend fun invoke(params: JsonElement): JsonElement {
        requireCapability(PluginCapability.BUSINESS_INVOKE)
        val request = params as? JsonObject ?: invalidBusiness("INVALID_BUSINESS_INVOKE", "Invalid business invoke envelope")
        // The envelope must contain definitionId and may contain input. Any other key is rejected
        // with -32602, for example {"definitionId":"a","extra":1}.
        if (!request.containsKey("definitionId") || request.keys.any { it != "definitionId" && it != "input" }) {
            invalidBusiness("INVALID_BUSINESS_INVOKE", "Invalid business invoke envelope")
        }
        // Non-string, blank, or over-256-character ids are rejected, with length checked after
        // trimming. For example, " a " becomes "a".
        val definitionId = (request["definitionId"] as? JsonPrimitive)
            ?.takeIf(JsonPrimitive::isString)
            ?.contentOrNull
            ?.trim()
            ?.takeIf { it.isNotEmpty() && it.length <= MaxDefinitionIdLength }
            ?: invalidBusiness("INVALID_BUSINESS_INVOKE", "Invalid business definition id")
        // A missing service or an unknown id reports method-not-found (-32601) rather than invalid
        // params.
        val business = services.business ?: methodNotFound()
        if (definitionId !in business.definitionIds) methodNotFound()
        return try {
            val output = business.invoke(definitionId, request["input"])
            // A null output yields {}; otherwise the result is {"output": ...}.
            buildJsonObject { output?.let { put("output", it) } }
        } catch (fault: PluginBusinessFault) {
            throw fault.toJsonRpcFault()
        }
    }

    private fun PluginBusinessFault.toJsonRpcFault(): PluginJsonRpcFault {
        // Cancelled and internal faults share server error -32000; stableCode tells them apart.
        val code = when (kind) {
            PluginBusinessFaultKind.METHOD_NOT_FOUND -> -32601
            PluginBusinessFaultKind.INVALID_ARGUMENT -> -32602
            PluginBusinessFaultKind.CANCELLED,
            PluginBusinessFaultKind.INTERNAL_ERROR,
            -> -32000
        }
        val stableCode = when (kind) {
            PluginBusinessFaultKind.METHOD_NOT_FOUND -> "METHOD_NOT_FOUND"
            PluginBusinessFaultKind.INVALID_ARGUMENT -> "BUSINESS_INVALID_ARGUMENT"
            PluginBusinessFaultKind.CANCELLED -> "BUSINESS_CANCELLED"
            PluginBusinessFaultKind.INTERNAL_ERROR -> "BUSINESS_INTERNAL_ERROR"
        }
        // The business code, message and optional data are nested under one key, so the original
        // detail survives the mapping.
        val data = buildJsonObject {
            put(
                "cozeBusinessError",
                buildJsonObject {
                    put("code", businessCode)
                    put("message", message)
                    this@toJsonRpcFault.data?.let { put("data", it) }
                },
            )
        }
        return PluginJsonRpcFault(code, stableCode, message, data)
    }

    private fun methodNotFound(): Nothing =
        throw PluginJsonRpcFault(-32601, "METHOD_NOT_FOUND", "Method not found")

    private fun invalidBusiness(stableCode: String, message: String): Nothing =
        throw PluginJsonRpcFault(-32602, stableCode, message)

    private companion object {
        const val InvokeMethod = "coze/internal/invoke"
        const val MaxDefinitionIdLength = 256
    }
}
