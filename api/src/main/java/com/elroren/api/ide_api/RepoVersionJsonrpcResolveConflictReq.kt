/*
 * Models a JSON-RPC request to resolve a conflict, made of a protocol string, a request id, a
 * method and a nested RepoVersionJsonrpcResolveConflictParam. Serializing and parsing use the same
 * four keys, and parsing hands the nested params to that class's own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcResolveConflictReq(
    /**
     * version
     */
    val jsonrpc: String? = null,
    /**
     * id
     */
    val id: String? = null,
    /**
     * method
     */
    val method: JsonrpcJsonrpcMethod? = null,
    /**
     * params
     */
    val params: RepoVersionJsonrpcResolveConflictParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("jsonrpc" to bamValueOrNull(jsonrpc),"id" to bamValueOrNull(id),"method" to bamValueOrNull(method),"params" to bamValueOrNull(params),)
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcResolveConflictReq? {
            if (json == null) return null
            // Each field is read on its own from json.fields, and a key missing from the map
            // reaches its reader as null.
            return RepoVersionJsonrpcResolveConflictReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
id = readString(json.fields["id"]),
method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
params = readObject(json.fields["params"]) { RepoVersionJsonrpcResolveConflictParam.fromJson(it) },
            )
        }
    }
}
