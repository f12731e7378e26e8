/*
 * Models the request that carries RepoVersionJsonrpcReadFileAtRefParam as its params, with the
 * same shape as the push request: four nullable properties that default to null. toJson writes
 * each one under its own key through bamValueOrNull. fromJson reads jsonrpc and id as strings and
 * unwraps params through readObject.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcReadFileAtRefReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: RepoVersionJsonrpcReadFileAtRefParam? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcReadFileAtRefReq? {
            val obj = json ?: return null
            return RepoVersionJsonrpcReadFileAtRefReq(
                jsonrpc = readString(obj.fields["jsonrpc"]),
                id = readString(obj.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(obj.fields["method"]),
                params = readObject(obj.fields["params"]) { RepoVersionJsonrpcReadFileAtRefParam.fromJson(it) }
            )
        }
    }
}
