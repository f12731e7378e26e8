/*
 * Models the request envelope for the stage call, which holds the jsonrpc version string, the
 * request id, the method and the stage params, and maps it to and from a BamValue object. fromJson
 * builds params through RepoVersionJsonrpcStageParam.fromJson, which in turn reads options and
 * ctx, so decoding runs from Req down to Param and then Options.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcStageReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: RepoVersionJsonrpcStageParam? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "jsonrpc" to bamValueOrNull(jsonrpc),
            "id" to bamValueOrNull(id),
            "method" to bamValueOrNull(method),
            "params" to bamValueOrNull(params)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcStageReq? {
            if (json == null) return null
            // Unlike params, method is passed as the raw field value straight to
            // JsonrpcJsonrpcMethod.fromJson, without going through readObject.
            return RepoVersionJsonrpcStageReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { RepoVersionJsonrpcStageParam.fromJson(it) }
            )
        }
    }
}
