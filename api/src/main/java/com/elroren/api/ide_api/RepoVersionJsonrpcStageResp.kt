/*
 * Models the response envelope for the stage call, which holds the jsonrpc version, the id, and a
 * result or an error object, and maps it to and from a BamValue object. fromJson reads result and
 * error independently, and both are nullable, so this class alone does not require exactly one of
 * them to be present.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcStageResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: RepoVersionJsonrpcStageResult? = null,
    val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "jsonrpc" to bamValueOrNull(jsonrpc),
            "id" to bamValueOrNull(id),
            "result" to bamValueOrNull(result),
            "error" to bamValueOrNull(error)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcStageResp? {
            if (json == null) return null
            // The result decodes into RepoVersionJsonrpcStageResult, which has no fields, so a
            // non-null result carries nothing beyond its presence.
            return RepoVersionJsonrpcStageResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { RepoVersionJsonrpcStageResult.fromJson(it) },
                error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) }
            )
        }
    }
}
