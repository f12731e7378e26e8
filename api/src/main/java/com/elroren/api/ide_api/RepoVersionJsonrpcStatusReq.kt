/*
 * Models a JSON-RPC status request envelope made of a version, a message ID, a method and a nested
 * status parameter. toJson writes the four fields under their wire names, and fromJson reads them
 * back. It hands method to JsonrpcJsonrpcMethod.fromJson and hands params to
 * RepoVersionJsonrpcStatusParam.fromJson through readObject.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcStatusReq(
    /** jsonrpc版本 */
    val jsonrpc: String? = null,
    /** 消息ID */
    val id: String? = null,
    /** 方法名 */
    val method: JsonrpcJsonrpcMethod? = null,
    /** 请求参数 */
    val params: RepoVersionJsonrpcStatusParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcStatusReq? {
            // A null object returns null before any field is looked up.
            if (json == null) return null
            return RepoVersionJsonrpcStatusReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { RepoVersionJsonrpcStatusParam.fromJson(it) },
            )
        }
    }
}
