/*
 * Holds the reply to a file search call: the protocol tag and id plus a result or an error. It
 * converts to and from BamValue objects in the same way as the request. Nothing here requires
 * exactly one of result and error to be set, so after parsing both, or neither, may be null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileSearchResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: FileJsonrpcFileSearchResult? = null,
    val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "jsonrpc" to jsonrpc.bamValueOrNull(),
            "id" to id.bamValueOrNull(),
            "result" to result.bamValueOrNull(),
            "error" to error.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileSearchResp? {
            if (json == null) return null
            // result and error are each read as objects and passed to their own fromJson. id is
            // read as a string, the same type the request uses for its id.
            return FileJsonrpcFileSearchResp(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                result = json.fields["result"].readObject { FileJsonrpcFileSearchResult.fromJson(it) },
                error = json.fields["error"].readObject { JsonrpcJsonrpcErr.fromJson(it) }
            )
        }
    }
}
