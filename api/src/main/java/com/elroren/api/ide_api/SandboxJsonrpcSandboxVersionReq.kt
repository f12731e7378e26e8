/*
 * Models a JSON-RPC style request asking the sandbox for its version, made of the protocol string,
 * an id, a method and params with no fields. toJson writes the four properties under fixed keys,
 * and the companion fromJson reads the same keys back into a new instance.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SandboxJsonrpcSandboxVersionReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: SandboxJsonrpcSandboxVersionParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcSandboxVersionReq? {
            if (json == null) return null
            // The method field goes straight to JsonrpcJsonrpcMethod.fromJson as a raw value,
            // while params first passes through readObject, as the nested objects in the response
            // types do.
            return SandboxJsonrpcSandboxVersionReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { SandboxJsonrpcSandboxVersionParam.fromJson(it) },
            )
        }
    }
}
