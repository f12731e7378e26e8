/*
 * Holds a reply envelope of jsonrpc, id, a FileJsonrpcFileExistResult and an error, and maps it to
 * and from a BamValue object. toJson and fromJson share the same four keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileExistResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: FileJsonrpcFileExistResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to jsonrpc.bamValueOrNull(),
        "id" to id.bamValueOrNull(),
        "result" to result.bamValueOrNull(),
        "error" to error.bamValueOrNull(),
    )

    companion object Companion {
        // A null object gives null. For a non-null object, each field is read by its key, and the
        // nested result and error are built by their own fromJson methods.
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileExistResp? {
            if (json == null) return null
            return FileJsonrpcFileExistResp(
                readString(json.fields["jsonrpc"]),
                readString(json.fields["id"]),
                readObject(json.fields["result"]) { FileJsonrpcFileExistResult.fromJson(it) },
                readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
