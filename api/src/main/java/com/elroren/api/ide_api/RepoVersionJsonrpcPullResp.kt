/*
 * Holds a JSON-RPC style pull response, with the pull outcome in result and a failure in error,
 * and turns it into a BamValue object and back. The nested result and error objects go through
 * readObject into their own fromJson when read, and through bamValueOrNull when written, so
 * changes to those types change this wire form as well.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class RepoVersionJsonrpcPullResp
public constructor(
    public val jsonrpc: String? = null,
    public val id: String? = null,
    public val result: RepoVersionJsonrpcPullResult? = null,
    public val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcPullResp? {
            // A null object gives null; otherwise an instance is built in every case, and nothing
            // here checks that only one of result or error is set.
            if (json == null) return null
            return RepoVersionJsonrpcPullResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) {
                    RepoVersionJsonrpcPullResult.fromJson(
                        it
                    )
                },
                error = readObject(json.fields["error"]) {
                    JsonrpcJsonrpcErr.fromJson(
                        it
                    )
                },
            )
        }
    }
}
