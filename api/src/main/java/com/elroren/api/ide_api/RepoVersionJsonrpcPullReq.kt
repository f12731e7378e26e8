/*
 * Holds a JSON-RPC style pull request and turns it into a BamValue object and back, under the keys
 * jsonrpc, id, method and params. fromJson reads the two strings with readString and hands the
 * nested values to the fromJson of JsonrpcJsonrpcMethod and RepoVersionJsonrpcPullParam, so both
 * directions depend on those types.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class RepoVersionJsonrpcPullReq
public constructor(
    public val jsonrpc: String? = null,
    public val id: String? = null,
    public val method: JsonrpcJsonrpcMethod? = null,
    public val params: RepoVersionJsonrpcPullParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcPullReq? {
            // A null object gives null; any other object gives an instance, even when none of the
            // four keys is present.
            if (json == null) return null
            return RepoVersionJsonrpcPullReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) {
                    RepoVersionJsonrpcPullParam.fromJson(
                        it
                    )
                },
            )
        }
    }
}
