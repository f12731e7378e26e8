/*
 * Models the JSON-RPC response envelope for the commit-diff call and converts it to and from a
 * BamValue object. A successful payload decodes into RepoVersionJsonrpcGetCommitDiffResult, and a
 * failure payload decodes into JsonrpcJsonrpcErr. Each is read from its own key by readObject.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcGetCommitDiffResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: RepoVersionJsonrpcGetCommitDiffResult? = null,
    val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcGetCommitDiffResp? {
            if (json == null) {
                return null
            }
            // The result and error fields are decoded on their own, one after the other, so the
            // returned instance may hold either one, both or neither, depending on which keys the
            // input carries.
            return RepoVersionJsonrpcGetCommitDiffResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { RepoVersionJsonrpcGetCommitDiffResult.fromJson(it) },
                error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) }
            )
        }
    }
}
