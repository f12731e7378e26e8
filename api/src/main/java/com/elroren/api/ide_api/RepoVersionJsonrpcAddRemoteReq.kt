/*
 * Models a JSON-RPC request that adds a remote: protocol version, request id, method and params.
 * fromJson builds it from a BamValue object, decoding params through readObject with
 * RepoVersionJsonrpcAddRemoteParam.fromJson. toJson emits the same four keys, so a request is read
 * and written under identical key names.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcAddRemoteReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: com.elroren.api.ide_api.JsonrpcJsonrpcMethod? = null,
    val params: com.elroren.api.ide_api.RepoVersionJsonrpcAddRemoteParam? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcAddRemoteReq? {
            if (json == null) return null
            return RepoVersionJsonrpcAddRemoteReq(
                readString(json.fields["jsonrpc"]),
                readString(json.fields["id"]),
                com.elroren.api.ide_api.JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                readObject(json.fields["params"], com.elroren.api.ide_api.RepoVersionJsonrpcAddRemoteParam::fromJson)
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "jsonrpc" to bamValueOrNull(
                jsonrpc
            ),
            "id" to bamValueOrNull(
                id
            ),
            "method" to bamValueOrNull(
                method
            ),
            "params" to bamValueOrNull(
                params
            ),
        )
    }
}
