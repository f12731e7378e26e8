/*
 * Models a push request in JSON-RPC form as a data class whose four properties are nullable and
 * default to null. toJson writes each property under its own key through bamValueOrNull. The
 * companion fromJson rebuilds the request key by key and hands method and params to their own
 * types' fromJson readers.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcPushReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: RepoVersionJsonrpcPushParam? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcPushReq? {
            // A null input returns null immediately instead of a request with every field empty.
            val obj = json ?: return null
            return RepoVersionJsonrpcPushReq(
                jsonrpc = readString(obj.fields["jsonrpc"]),
                id = readString(obj.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(obj.fields["method"]),
                params = readObject(obj.fields["params"]) { RepoVersionJsonrpcPushParam.fromJson(it) }
            )
        }
    }
}
