/*
 * Models the JSON-RPC branch-diff response envelope. fromJson reads jsonrpc, id, result and error
 * from a BamValue object. It hands result to RepoVersionJsonrpcBranchDiffResult and error to
 * JsonrpcJsonrpcErr through readObject. toJson writes the same four keys back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcBranchDiffResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: RepoVersionJsonrpcBranchDiffResult? = null,
    val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcBranchDiffResp? =
            json?.let {
                RepoVersionJsonrpcBranchDiffResp(
                    jsonrpc = readString(it.fields["jsonrpc"]),
                    id = readString(it.fields["id"]),
                    result = readObject(it.fields["result"]) { value -> RepoVersionJsonrpcBranchDiffResult.fromJson(value) },
                    error = readObject(it.fields["error"]) { value -> JsonrpcJsonrpcErr.fromJson(value) }
                )
            }
    }

    /**
     * The result and error keys are both always emitted through bamValueOrNull. This class does
     * not require exactly one of them to be set, so callers must check both.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to jsonrpc.bamValueOrNull(),
        "id" to id.bamValueOrNull(),
        "result" to result.bamValueOrNull(),
        "error" to error.bamValueOrNull()
    )
}
