/*
 * Models a project-status response carrying the JSON-RPC id plus a result or an error, and
 * converts it to and from a BamValue object using matching keys on both sides.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

// 项目状态查询响应
data class SandboxJsonrpcProjectStatusResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: SandboxJsonrpcProjectStatus? = null,
    val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error)
    )

    companion object {
        // Returns null only for a null input. Result and error are parsed independently through
        // readObject, so nothing here checks that just one of them is set.
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcProjectStatusResp? {
            if (json == null) return null
            return SandboxJsonrpcProjectStatusResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { SandboxJsonrpcProjectStatus.fromJson(it) },
                error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) }
            )
        }
    }
}
