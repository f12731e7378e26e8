/*
 * Models a JSON-RPC style request to retrieve a commit. toJson writes the four properties under
 * the keys jsonrpc, id, method and params, and fromJson rebuilds them from those keys. The method
 * is delegated to JsonrpcJsonrpcMethod, and the params object is delegated to
 * RepoVersionJsonrpcRetrieveCommitParam.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcRetrieveCommitReq(
    /**
     * json rpc version
     */
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: RepoVersionJsonrpcRetrieveCommitParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(this.jsonrpc),
        "id" to bamValueOrNull(this.id),
        "method" to bamValueOrNull(this.method),
        "params" to bamValueOrNull(this.params),
    )

    companion object {
        // Returns null when the whole object is null. The method is decoded straight from the raw
        // field value. The params field goes through readObject, so the param type's fromJson
        // receives the nested object.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcRetrieveCommitReq? {
            if (json == null) return null
            return RepoVersionJsonrpcRetrieveCommitReq(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = json.fields["params"].readObject { RepoVersionJsonrpcRetrieveCommitParam.fromJson(it) },
            )
        }
    }
}
