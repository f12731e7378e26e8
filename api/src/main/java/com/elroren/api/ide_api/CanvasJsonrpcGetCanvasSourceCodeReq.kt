/*
 * Models the JSON-RPC envelope for the canvas source-code request: protocol version, id, method
 * and a nested params object. toJson passes each value, nested ones included, to bamValueOrNull,
 * and fromJson rebuilds the nested values through their own types' fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class CanvasJsonrpcGetCanvasSourceCodeReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: CanvasJsonrpcGetCanvasSourceCodeParams? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "jsonrpc" to bamValueOrNull(jsonrpc),
            "id" to bamValueOrNull(id),
            "method" to bamValueOrNull(method),
            "params" to bamValueOrNull(params)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CanvasJsonrpcGetCanvasSourceCodeReq? {
            if (json == null) return null
            // Returns null only for a null input. method is parsed by passing the raw field
            // straight to JsonrpcJsonrpcMethod.fromJson, while params goes through readObject into
            // CanvasJsonrpcGetCanvasSourceCodeParams.fromJson.
            return CanvasJsonrpcGetCanvasSourceCodeReq(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = json.fields["params"].readObject { ele -> CanvasJsonrpcGetCanvasSourceCodeParams.fromJson(ele) }
            )
        }
    }
}
