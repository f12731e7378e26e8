/*
 * Models a JSON-RPC request whose params carry the list-versions arguments, and converts it to and
 * from the project's BamValue object tree. toJson writes the four properties under the same keys
 * that fromJson reads, so the two mirror each other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcListVersionsReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: RepoVersionJsonrpcListVersionsParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params),
    )

    companion object {
        // A null object gives null rather than an empty request. Each property is looked up by its
        // key; method goes straight to its own parser, while params passes through readObject
        // first.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcListVersionsReq? = json?.let {
            RepoVersionJsonrpcListVersionsReq(
                jsonrpc = readString(it.fields["jsonrpc"]),
                id = readString(it.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(it.fields["method"]),
                params = readObject(it.fields["params"]) { value ->
                    RepoVersionJsonrpcListVersionsParam.fromJson(value)
                },
            )
        }
    }
}
