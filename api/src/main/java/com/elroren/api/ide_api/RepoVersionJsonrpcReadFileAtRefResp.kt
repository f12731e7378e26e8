/*
 * Models a JSON-RPC response that carries the result of reading a file at a ref, and converts it
 * to and from BamValue object trees. toJson writes the four properties under fixed keys. fromJson
 * reads those keys back and hands the nested result and error objects to their own fromJson. The
 * class does not check whether result, error or both are set.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcReadFileAtRefResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: RepoVersionJsonrpcReadFileAtRefResult? = null,
    val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
    /**
     * Each key matches the string that fromJson reads, so a rename must change both places.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcReadFileAtRefResp? {
            // A null input returns null rather than an empty response, so callers must handle a
            // null return.
            if (json == null) return null
            return RepoVersionJsonrpcReadFileAtRefResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { value -> RepoVersionJsonrpcReadFileAtRefResult.fromJson(value) },
                error = readObject(json.fields["error"]) { value -> JsonrpcJsonrpcErr.fromJson(value) }
            )
        }
    }
}
