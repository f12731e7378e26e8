/*
 * Represents a JSON-RPC ping request with the same layout as the broadcast request, but its params
 * hold a ping message. toJson writes jsonrpc, id, method and params under matching keys, and the
 * companion fromJson reads them back, so the keys in both methods must agree.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SandboxJsonrpcSandboxPingReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: SandboxJsonrpcSandboxPingParam? = null // ping 参数
) : BamJsonSerializable {
    /**
     * Null fields still go through bamValueOrNull, which decides how they appear in the output.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "jsonrpc" to bamValueOrNull(jsonrpc),
            "id" to bamValueOrNull(id),
            "method" to bamValueOrNull(method),
            "params" to bamValueOrNull(params)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcSandboxPingReq? {
            if (json == null) return null
            // method is decoded from the raw field value, while params passes through readObject
            // before SandboxJsonrpcSandboxPingParam.fromJson.
            return SandboxJsonrpcSandboxPingReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { obj ->
                    SandboxJsonrpcSandboxPingParam.fromJson(obj)
                }
            )
        }
    }
}
