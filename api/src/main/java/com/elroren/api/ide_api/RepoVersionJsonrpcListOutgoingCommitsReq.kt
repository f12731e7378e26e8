/*
 * Carries a JSON-RPC request for listing outgoing commits, with all four fields nullable and
 * defaulting to null. toJson writes each field under the same key that the companion's fromJson
 * reads, so a key changed in one place must change in the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcListOutgoingCommitsReq(val jsonrpc: String? = null, val id: String? = null, val method: com.elroren.api.ide_api.JsonrpcJsonrpcMethod? = null, val params: com.elroren.api.ide_api.RepoVersionJsonrpcListOutgoingCommitsParam? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): com.elroren.api.ide_api.RepoVersionJsonrpcListOutgoingCommitsReq? {
            if (json == null) return null
            // The raw method field goes straight to JsonrpcJsonrpcMethod.fromJson, while params
            // first passes through readObject and then through its own fromJson.
            return com.elroren.api.ide_api.RepoVersionJsonrpcListOutgoingCommitsReq(jsonrpc = readString(json.fields["jsonrpc"]), id = readString(json.fields["id"]), method = com.elroren.api.ide_api.JsonrpcJsonrpcMethod.fromJson(json.fields["method"]), params = readObject(json.fields["params"]) { com.elroren.api.ide_api.RepoVersionJsonrpcListOutgoingCommitsParam.fromJson(it) })
        }
    }
}
