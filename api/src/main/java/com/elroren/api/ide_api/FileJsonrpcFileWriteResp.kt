/*
 * Models the JSON-RPC reply to a file write and converts it to and from a BamValue object tree.
 * toJson stores each property under its own name, and fromJson reads the same keys back. It builds
 * result and error through readObject and their own fromJson, and any property may be null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString
import kotlin.to

data class FileJsonrpcFileWriteResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: FileJsonrpcFileWriteResult? = null,
    val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {

    // These keys must match the ones fromJson reads, or a round trip would drop that field.
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileWriteResp? {
            // A null object gives a null response, not a response whose fields are all null.
            if (json == null) return null
            // Result and error are read independently of each other, so an object that holds both
            // of them, or neither, is still accepted.
            return FileJsonrpcFileWriteResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { FileJsonrpcFileWriteResult.fromJson(it) },
                error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) }
            )
        }
    }
}
