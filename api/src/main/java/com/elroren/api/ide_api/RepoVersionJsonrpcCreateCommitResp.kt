/*
 * Models the JSON-RPC reply to a create-commit request: a protocol string, an id, a
 * RepoVersionJsonrpcCreateCommitResult slot and a JsonrpcJsonrpcErr slot. Both nested parts are
 * parsed through readObject with their own fromJson, and toJson writes the same four keys back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcCreateCommitResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: RepoVersionJsonrpcCreateCommitResult? = null,
    val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to jsonrpc.bamValueOrNull(),
        "id" to id.bamValueOrNull(),
        "result" to result.bamValueOrNull(),
        "error" to error.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcCreateCommitResp? {
            if (json == null) return null
            // No check here ties result and error together, so a reply may be built with both of
            // them set or with neither.
            return RepoVersionJsonrpcCreateCommitResp(
                json.fields["jsonrpc"].readString(),
                json.fields["id"].readString(),
                json.fields["result"].readObject { RepoVersionJsonrpcCreateCommitResult.fromJson(it) },
                json.fields["error"].readObject { JsonrpcJsonrpcErr.fromJson(it) }
            )
        }
    }
}
