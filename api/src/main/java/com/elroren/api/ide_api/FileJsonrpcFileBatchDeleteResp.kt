/*
 * Models the JSON-RPC reply to a batch delete. toJson writes the four properties under their own
 * key names, and the companion fromJson rebuilds an instance from a parsed object. The nested
 * result and error values are handled by their own types' toJson and fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileBatchDeleteResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: FileJsonrpcFileBatchDeleteResult? = null,
    val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to jsonrpc.bamValueOrNull(),
        "id" to id.bamValueOrNull(),
        "result" to result.bamValueOrNull(),
        "error" to error.bamValueOrNull()
    )
    companion object {
        // A null input gives null through the safe-call let. Otherwise each property is read from
        // its key, so both methods must keep the same key strings for a round trip.
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileBatchDeleteResp? = json?.let {
            FileJsonrpcFileBatchDeleteResp(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                result = json.fields["result"].readObject(FileJsonrpcFileBatchDeleteResult.Companion::fromJson),
                error = json.fields["error"].readObject(JsonrpcJsonrpcErr.Companion::fromJson)
            )
        }
    }
}
