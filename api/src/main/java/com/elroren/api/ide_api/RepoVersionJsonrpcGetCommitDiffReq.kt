/*
 * Models the full JSON-RPC request envelope for the commit-diff call: protocol string, id, method
 * and the nested parameter object. Encoding writes each field under its own key. Decoding builds
 * the nested values through their own types: the method goes to JsonrpcJsonrpcMethod.fromJson, and
 * params go to RepoVersionJsonrpcGetCommitDiffParam.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcGetCommitDiffReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: RepoVersionJsonrpcGetCommitDiffParam? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcGetCommitDiffReq? {
            if (json == null) {
                return null
            }
            // The params field first goes through readObject, and its lambda calls the param
            // type's fromJson, so the nested key names are defined only in that class.
            return RepoVersionJsonrpcGetCommitDiffReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = com.elroren.api.ide_api.JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { RepoVersionJsonrpcGetCommitDiffParam.fromJson(it) }
            )
        }
    }
}
