/*
 * Models the JSON-RPC reply to the add-remote call, carrying the version, id, a result object and
 * an error object. fromJson decodes result and error each through readObject with its own
 * fromJson, and toJson writes all four back under the same keys. Nothing here checks that only one
 * of result and error is present, since both are read independently.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcAddRemoteResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: RepoVersionJsonrpcAddRemoteResult? = null,
    val error: com.elroren.api.ide_api.JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcAddRemoteResp? {
            // A non-null object always produces an instance, whose fields are whatever the read
            // helpers return for each key.
            if (json == null) return null
            return RepoVersionJsonrpcAddRemoteResp(
                readString(json.fields["jsonrpc"]),
                readString(json.fields["id"]),
                readObject(
                    json.fields["result"],
                    com.elroren.api.ide_api.RepoVersionJsonrpcAddRemoteResult::fromJson
                ),
                readObject(json.fields["error"], com.elroren.api.ide_api.JsonrpcJsonrpcErr::fromJson)
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "jsonrpc" to bamValueOrNull(
                jsonrpc
            ),
            "id" to bamValueOrNull(
                id
            ),
            "result" to bamValueOrNull(
                result
            ),
            "error" to bamValueOrNull(
                error
            ),
        )
    }
}
