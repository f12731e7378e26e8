/*
 * Models the reply to a file move call as a JSON-RPC style envelope and converts it to and from
 * BamValue objects. toJson writes the four properties under the same keys that fromJson reads. The
 * nested result and error are converted by their own classes.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileMoveResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: FileJsonrpcFileMoveResult? = null,
    val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "jsonrpc" to bamValueOrNull(jsonrpc),
            "id" to bamValueOrNull(id),
            "result" to bamValueOrNull(result),
            "error" to bamValueOrNull(error)
        )
    }

    companion object {
        /**
         * Returns null only for a null input. Any other object yields an instance, with each field
         * taken from the read helper for its key; result and error are unwrapped through
         * readObject before their own fromJson runs.
         */
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileMoveResp? {
            if (json == null) return null
            return FileJsonrpcFileMoveResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { FileJsonrpcFileMoveResult.fromJson(it) },
                error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
