/*
 * Wraps a file patch call in a JSON-RPC request envelope with jsonrpc, id, method and params, and
 * converts it to and from a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFilePatchReq(
    val jsonrpc: String? = null,

    val id: String? = null,

    val method: JsonrpcJsonrpcMethod? = null,

    val params: FileJsonrpcFilePatchParam? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params)
    )

    companion object {
        // Null input gives null. JsonrpcJsonrpcMethod.fromJson reads the method directly from the
        // raw field. The params field goes through readObject and
        // FileJsonrpcFilePatchParam.fromJson, so the nested object uses that class's own key
        // mapping.
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFilePatchReq? =
            json?.let {
                FileJsonrpcFilePatchReq(
                    jsonrpc = readString(it.fields["jsonrpc"]),
                    id = readString(it.fields["id"]),
                    method = JsonrpcJsonrpcMethod.fromJson(it.fields["method"]),
                    params = readObject(it.fields["params"]) {
                        value -> FileJsonrpcFilePatchParam.fromJson(value) }
                )
            }
    }
}
