/*
 * Represents a JSON-RPC broadcast response and converts it to and from a BamValue object tree.
 * toJson writes jsonrpc, id, result and error under keys of the same names, and fromJson reads
 * them back. The nested result and error are each decoded by readObject together with their own
 * type's fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SandboxJsonrpcSandboxBroadcastResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: SandboxJsonrpcSandboxBroadcastResult? = null, // 结果
    val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
    /**
     * All four fields are handed to bamValueOrNull, so a null result or error is treated in the
     * same way as any other unset field.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "jsonrpc" to bamValueOrNull(jsonrpc),
            "id" to bamValueOrNull(id),
            "result" to bamValueOrNull(result),
            "error" to bamValueOrNull(error)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcSandboxBroadcastResp? {
            if (json == null) return null
            // result and error are decoded independently, so a parsed response may hold either
            // one, both or neither.
            return SandboxJsonrpcSandboxBroadcastResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { obj ->
                    SandboxJsonrpcSandboxBroadcastResult.fromJson(obj)
                },
                error = readObject(json.fields["error"]) { obj ->
                    JsonrpcJsonrpcErr.fromJson(obj)
                }
            )
        }
    }
}
