/*
 * Models a JSON-RPC preview reload request as four optional fields and converts it to and from the
 * ObjectValue tree. toJson writes each field under its own key, and fromJson reads the same four
 * keys back, handing method and params to their own types' fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PreviewJsonrpcPreviewReloadReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: PreviewJsonrpcPreviewReloadParam? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params),
    )

    companion object {
        // Returns null only when the whole object is null; otherwise it builds an instance from
        // whatever the four keys hold.
        fun fromJson(json: ObjectValue?): PreviewJsonrpcPreviewReloadReq? = json?.let {
            PreviewJsonrpcPreviewReloadReq(
                jsonrpc = readString(it.fields["jsonrpc"]),
                id = readString(it.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(it.fields["method"]),
                params = readObject(it.fields["params"]) { value -> PreviewJsonrpcPreviewReloadParam.fromJson(value) },
            )
        }
    }
}
