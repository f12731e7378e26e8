/*
 * Models the reply to a pack call: a jsonrpc version, an id, a nested result and an error,
 * converted to and from BamValue objects. toJson and fromJson use the same four keys. The nested
 * objects are converted by FileJsonrpcFilePackResult and JsonrpcJsonrpcErr.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFilePackResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: FileJsonrpcFilePackResult? = null,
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
         * Null input gives null. Any object yields an instance, with result and error each
         * unwrapped through readObject and then decoded by their own fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFilePackResp? {
            if (json == null) return null
            return FileJsonrpcFilePackResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { FileJsonrpcFilePackResult.fromJson(it) },
                error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
