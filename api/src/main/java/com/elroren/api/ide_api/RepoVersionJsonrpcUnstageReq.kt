/*
 * Holds a JSON-RPC style unstage request as four nullable fields and maps it to and from a
 * BamValue object. toJson writes each field under a fixed key and fromJson reads the same keys
 * back, so renaming a key in only one of them breaks the round trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class RepoVersionJsonrpcUnstageReq(
    public val jsonrpc: String? = null,
    public val id: String? = null,
    public val method: JsonrpcJsonrpcMethod? = null,
    public val params: RepoVersionJsonrpcUnstageParam? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params)
    )

    public companion object {
        // Only a null input gives null; an object that lacks some keys still yields a request
        // built from whatever the readers return for them.
        public fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcUnstageReq? {
            if (json == null) return null
            return RepoVersionJsonrpcUnstageReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { RepoVersionJsonrpcUnstageParam.fromJson(it) }
            )
        }
    }
}
