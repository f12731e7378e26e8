/*
 * Converts a JSON-RPC batch-move response to and from BamValue. toJson writes jsonrpc, id, result
 * and error under keys of the same names, and fromJson reads them back. The nested result and
 * error objects go to their own fromJson parsers.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * result and error are separate nullable fields, so success and failure payloads share one type.
 */
data class FileJsonrpcFileBatchMoveResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: FileJsonrpcFileBatchMoveResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to jsonrpc.bamValueOrNull(),
        "id" to id.bamValueOrNull(),
        "result" to result.bamValueOrNull(),
        "error" to error.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileBatchMoveResp? {
            // A null object gives a null response.
            if (json == null) return null
            return FileJsonrpcFileBatchMoveResp(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                result = json.fields["result"].readObject(FileJsonrpcFileBatchMoveResult::fromJson),
                error = json.fields["error"].readObject(JsonrpcJsonrpcErr::fromJson),
            )
        }
    }
}
