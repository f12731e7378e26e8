/*
 * Carries the JSON-RPC reply to the outgoing-commits request: an id, a result object and an error
 * object, all optional. Nothing in the class stops both result and error, or neither, from being
 * set. toJson and fromJson share the same four keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcListOutgoingCommitsResp(val jsonrpc: String? = null, val id: String? = null, val result: com.elroren.api.ide_api.RepoVersionJsonrpcListOutgoingCommitsResult? = null, val error: com.elroren.api.ide_api.JsonrpcJsonrpcErr? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): com.elroren.api.ide_api.RepoVersionJsonrpcListOutgoingCommitsResp? {
            if (json == null) return null
            // Both result and error pass through readObject before their own fromJson, so each
            // nested object is decoded by its own class.
            return com.elroren.api.ide_api.RepoVersionJsonrpcListOutgoingCommitsResp(jsonrpc = readString(json.fields["jsonrpc"]), id = readString(json.fields["id"]), result = readObject(json.fields["result"]) { com.elroren.api.ide_api.RepoVersionJsonrpcListOutgoingCommitsResult.fromJson(it) }, error = readObject(json.fields["error"]) { com.elroren.api.ide_api.JsonrpcJsonrpcErr.fromJson(it) })
        }
    }
}
