/*
 * Converts a JSON-RPC batch-move request to and from the BamValue object model. toJson writes its
 * four fields under fixed keys, and the companion fromJson rebuilds the request. fromJson hands
 * the method to JsonrpcJsonrpcMethod.fromJson and the params object to
 * FileJsonrpcFileBatchMoveParam.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every field defaults to null, so a request can be built with any subset of fields set.
 */
data class FileJsonrpcFileBatchMoveReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: FileJsonrpcFileBatchMoveParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to jsonrpc.bamValueOrNull(),
        "id" to id.bamValueOrNull(),
        "method" to method.bamValueOrNull(),
        "params" to params.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileBatchMoveReq? {
            // A null object gives a null request, not one whose fields are all null.
            if (json == null) return null
            return FileJsonrpcFileBatchMoveReq(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = json.fields["params"].readObject(FileJsonrpcFileBatchMoveParam::fromJson),
            )
        }
    }
}
