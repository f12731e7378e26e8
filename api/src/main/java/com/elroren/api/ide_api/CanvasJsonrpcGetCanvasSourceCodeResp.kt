/*
 * Models the JSON-RPC response envelope for a canvas source-code request and converts it to and
 * from a BamValue object. toJson writes each property under a key spelled like its name. fromJson
 * reads the same keys back and hands result and error to their own fromJson through readObject.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class CanvasJsonrpcGetCanvasSourceCodeResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: CanvasJsonrpcGetCanvasSourceCodeResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    /**
     * All four pairs go to bamObject; bamValueOrNull decides how a null property is encoded.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CanvasJsonrpcGetCanvasSourceCodeResp? {
            // Only a null input gives a null response, never one with every property left null.
            if (json == null) return null
            return CanvasJsonrpcGetCanvasSourceCodeResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { CanvasJsonrpcGetCanvasSourceCodeResult.fromJson(it) },
                error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
