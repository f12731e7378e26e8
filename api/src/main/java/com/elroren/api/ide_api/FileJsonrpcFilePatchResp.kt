/*
 * Converts the JSON-RPC reply to a file patch call to and from a BamValue object; the reply has
 * both a result slot and an error slot, and each is decoded by its own type's fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Patch file 响应
 */
data class FileJsonrpcFilePatchResp(
    val jsonrpc: String? = null,

    val id: String? = null,

    val result: FileJsonrpcFilePatchResult? = null,

    val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error)
    )

    companion object {
        // Null input gives null. Result and error are read independently of each other, so a
        // parsed reply may hold either, both or neither, and callers have to check which one is
        // set.
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFilePatchResp? =
            json?.let {
                FileJsonrpcFilePatchResp(
                    jsonrpc = readString(it.fields["jsonrpc"]),
                    id = readString(it.fields["id"]),
                    result = readObject(it.fields["result"]) {
                        value -> FileJsonrpcFilePatchResult.fromJson(value) },
                    error = readObject(it.fields["error"]) {
                        value -> JsonrpcJsonrpcErr.fromJson(value) }
                )
            }
    }
}
