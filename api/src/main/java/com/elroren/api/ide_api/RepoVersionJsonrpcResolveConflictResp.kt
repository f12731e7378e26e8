/*
 * Models the JSON-RPC reply to a resolve-conflict request, with the protocol string, the id, and
 * separate slots for a result and an error. Both slots are written and parsed independently, so
 * nothing here stops a response from holding both or neither.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcResolveConflictResp(
    /**
     * version
     */
    val jsonrpc: String? = null,
    /**
     * id
     */
    val id: String? = null,
    /**
     * result
     */
    val result: RepoVersionJsonrpcResolveConflictResult? = null,
    /**
     * error
     */
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("jsonrpc" to bamValueOrNull(jsonrpc),"id" to bamValueOrNull(id),"result" to bamValueOrNull(result),"error" to bamValueOrNull(error),)
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcResolveConflictResp? {
            if (json == null) return null
            return RepoVersionJsonrpcResolveConflictResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
id = readString(json.fields["id"]),
result = readObject(json.fields["result"]) { RepoVersionJsonrpcResolveConflictResult.fromJson(it) },
error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
