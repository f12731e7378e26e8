/*
 * Models the JSON-RPC reply to a preview reload, with jsonrpc, id and separate result and error
 * slots, and converts it to and from ObjectValue. toJson and fromJson use the same four key names.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PreviewJsonrpcPreviewReloadResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: PreviewJsonrpcPreviewReloadResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error),
    )

    companion object {
        // Result and error are each parsed by their own fromJson through readObject, independently
        // of each other, so this code does not require exactly one of them to be set.
        fun fromJson(json: ObjectValue?): PreviewJsonrpcPreviewReloadResp? = json?.let {
            PreviewJsonrpcPreviewReloadResp(
                jsonrpc = readString(it.fields["jsonrpc"]),
                id = readString(it.fields["id"]),
                result = readObject(it.fields["result"]) { value -> PreviewJsonrpcPreviewReloadResult.fromJson(value) },
                error = readObject(it.fields["error"]) { value -> JsonrpcJsonrpcErr.fromJson(value) },
            )
        }
    }
}
