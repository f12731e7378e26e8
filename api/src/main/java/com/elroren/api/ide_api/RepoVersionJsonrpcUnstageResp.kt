/*
 * Holds a JSON-RPC style unstage response with optional result and error parts and maps it to and
 * from a BamValue object. toJson and fromJson share the same four keys, and the nested result and
 * error objects are handed to their own fromJson through readObject.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class RepoVersionJsonrpcUnstageResp(
    public val jsonrpc: String? = null,
    public val id: String? = null,
    public val result: RepoVersionJsonrpcUnstageResult? = null,
    public val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error)
    )

    public companion object {
        // Only a null input gives null; result and error are read independently of each other, so
        // both, one or neither may come back set.
        public fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcUnstageResp? {
            if (json == null) return null
            return RepoVersionJsonrpcUnstageResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { RepoVersionJsonrpcUnstageResult.fromJson(it) },
                error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) }
            )
        }
    }
}
