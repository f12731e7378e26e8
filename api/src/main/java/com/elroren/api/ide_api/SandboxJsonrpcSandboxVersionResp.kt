/*
 * Models the JSON-RPC style reply to a sandbox version request, with the protocol string, the
 * matching request id and either a result or an error.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SandboxJsonrpcSandboxVersionResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: SandboxJsonrpcSandboxVersionResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    /**
     * The keys written here are the ones fromJson reads back, so the two must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcSandboxVersionResp? {
            if (json == null) return null
            // result and error are each read through readObject and then through their own type's
            // fromJson.
            return SandboxJsonrpcSandboxVersionResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { SandboxJsonrpcSandboxVersionResult.fromJson(it) },
                error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
