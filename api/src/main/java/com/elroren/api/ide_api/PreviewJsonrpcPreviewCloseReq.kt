/*
 * Models a JSON-RPC style request envelope, made of a protocol string, an id, a method enum and an
 * empty parameter object, and converts it to and from a BAM object value.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PreviewJsonrpcPreviewCloseReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: PreviewJsonrpcPreviewCloseParam? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "jsonrpc" to jsonrpc.bamValueOrNull(),
        "id" to id.bamValueOrNull(),
        "method" to method.bamValueOrNull(),
        "params" to params.bamValueOrNull()
    )

    companion object {
        // A null input yields null instead of a request. Each field is read on its own: the method
        // goes through JsonrpcJsonrpcMethod.fromJson and the params object through
        // PreviewJsonrpcPreviewCloseParam.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PreviewJsonrpcPreviewCloseReq? {
            if (json == null) return null
            return PreviewJsonrpcPreviewCloseReq(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = json.fields["params"].readObject { PreviewJsonrpcPreviewCloseParam.fromJson(it) }
            )
        }
    }
}
