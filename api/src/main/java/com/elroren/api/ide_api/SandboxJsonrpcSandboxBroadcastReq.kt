/*
 * Represents a JSON-RPC broadcast request and converts it to and from a BamValue object tree.
 * toJson writes the four fields under the keys "jsonrpc", "id", "method" and "params", and the
 * companion fromJson reads those same keys back, so the key strings in both methods must stay
 * identical.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SandboxJsonrpcSandboxBroadcastReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: SandboxJsonrpcSandboxBroadcastParam? = null // 广播参数
) : BamJsonSerializable {
    /**
     * Every field is passed to bamValueOrNull, null ones included, so bamValueOrNull decides what
     * an unset field becomes.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "jsonrpc" to bamValueOrNull(jsonrpc),
            "id" to bamValueOrNull(id),
            "method" to bamValueOrNull(method),
            "params" to bamValueOrNull(params)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcSandboxBroadcastReq? {
            // A null input gives a null request, not a request with every field unset.
            if (json == null) return null
            // method is decoded straight from the raw field by its own fromJson, while params
            // first goes through readObject.
            return SandboxJsonrpcSandboxBroadcastReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { obj ->
                    SandboxJsonrpcSandboxBroadcastParam.fromJson(obj)
                }
            )
        }
    }
}
