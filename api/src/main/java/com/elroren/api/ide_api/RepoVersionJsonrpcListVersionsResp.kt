/*
 * Models the JSON-RPC reply to a list-versions call, where result holds the commit list and error
 * holds a failure, both optional. toJson and fromJson use the same four keys, so writing and
 * parsing are symmetric.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcListVersionsResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: RepoVersionJsonrpcListVersionsResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error),
    )

    companion object {
        // Returns null for a null object. result and error each pass through readObject before
        // their own fromJson, and nothing here checks that only one of them is set.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcListVersionsResp? = json?.let {
            RepoVersionJsonrpcListVersionsResp(
                jsonrpc = readString(it.fields["jsonrpc"]),
                id = readString(it.fields["id"]),
                result = readObject(it.fields["result"]) { value ->
                    RepoVersionJsonrpcListVersionsResult.fromJson(value)
                },
                error = readObject(it.fields["error"]) { value ->
                    JsonrpcJsonrpcErr.fromJson(value)
                },
            )
        }
    }
}
