/*
 * Wraps the reply to a file replace call in a JSON-RPC response envelope with a result slot and an
 * error slot. It writes and reads the same four keys. Parsing of the nested result and error
 * objects goes through readObject to FileJsonrpcFileReplaceResult.fromJson and
 * JsonrpcJsonrpcErr.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * result and error are separate nullable properties, and neither the constructor nor fromJson
 * checks how many of them are set, so callers must inspect both.
 */
data class FileJsonrpcFileReplaceResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: FileJsonrpcFileReplaceResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "jsonrpc" to bamValueOrNull(jsonrpc),
            "id" to bamValueOrNull(id),
            "result" to bamValueOrNull(result),
            "error" to bamValueOrNull(error),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileReplaceResp? {
            if (json == null) {
                return null
            }

            return FileJsonrpcFileReplaceResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { FileJsonrpcFileReplaceResult.fromJson(it) },
                error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
