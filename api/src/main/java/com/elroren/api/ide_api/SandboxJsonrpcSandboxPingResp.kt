/*
 * Models a JSON-RPC style reply to a sandbox ping, carrying the protocol string, the request id
 * and either a result or an error. toJson writes each property under a fixed key, and the
 * companion fromJson reads the same keys back, passing the nested result and error objects to
 * their own fromJson methods.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SandboxJsonrpcSandboxPingResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: SandboxJsonrpcSandboxPingResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcSandboxPingResp? {
            // Only a null object gives null here.
            if (json == null) return null
            return SandboxJsonrpcSandboxPingResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { SandboxJsonrpcSandboxPingResult.fromJson(it) },
                error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
