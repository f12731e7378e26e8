/*
 * Models the JSON-RPC branch-diff request envelope. fromJson turns a BamValue object into jsonrpc,
 * id, method and params, handing method to JsonrpcJsonrpcMethod and params to
 * RepoVersionJsonrpcBranchDiffParam. toJson writes the same four keys back, so both sides must
 * agree on key names.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcBranchDiffReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: RepoVersionJsonrpcBranchDiffParam? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives null. Method and params are parsed by their own types, so those
         * types' rules for odd input also apply here.
         */
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcBranchDiffReq? =
            json?.let {
                RepoVersionJsonrpcBranchDiffReq(
                    jsonrpc = readString(it.fields["jsonrpc"]),
                    id = readString(it.fields["id"]),
                    method = JsonrpcJsonrpcMethod.fromJson(it.fields["method"]),
                    params = readObject(it.fields["params"]) { value -> RepoVersionJsonrpcBranchDiffParam.fromJson(value) }
                )
            }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to jsonrpc.bamValueOrNull(),
        "id" to id.bamValueOrNull(),
        "method" to method.bamValueOrNull(),
        "params" to params.bamValueOrNull()
    )
}
