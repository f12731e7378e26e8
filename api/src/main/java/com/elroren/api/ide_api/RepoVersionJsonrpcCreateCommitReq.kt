/*
 * Models a JSON-RPC request to create a commit: a protocol string, a string id, a method value and
 * a RepoVersionJsonrpcCreateCommitParam payload. toJson writes the four keys, and fromJson
 * rebuilds the request by handing nested parts to the method and param types' own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcCreateCommitReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: RepoVersionJsonrpcCreateCommitParam? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to jsonrpc.bamValueOrNull(),
        "id" to id.bamValueOrNull(),
        "method" to method.bamValueOrNull(),
        "params" to params.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcCreateCommitReq? {
            if (json == null) return null
            return RepoVersionJsonrpcCreateCommitReq(
                json.fields["jsonrpc"].readString(),
                json.fields["id"].readString(),
                JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                json.fields["params"].readObject { RepoVersionJsonrpcCreateCommitParam.fromJson(it) }
            )
        }
    }
}
