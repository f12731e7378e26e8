/*
 * Models the JSON-RPC request envelope that asks for the current canvas, converting it to and from
 * a BamValue object whose keys match the property names. Its params type holds no data, so only
 * jsonrpc, id and method carry information.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class CanvasJsonrpcGetCurrentCanvasReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: CanvasJsonrpcGetCurrentCanvasParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CanvasJsonrpcGetCurrentCanvasReq? {
            if (json == null) return null
            return CanvasJsonrpcGetCurrentCanvasReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { CanvasJsonrpcGetCurrentCanvasParam.fromJson(it) },
            )
        }
    }
}
