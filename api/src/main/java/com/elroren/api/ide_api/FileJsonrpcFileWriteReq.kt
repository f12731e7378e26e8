/*
 * Models a JSON-RPC request to write a file and converts it to and from a BamValue object tree.
 * toJson stores each of the four properties under a key of the same name, and fromJson reads those
 * keys back, handing method and params to their own fromJson. Every property is nullable and
 * defaults to null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString
import kotlin.to

data class FileJsonrpcFileWriteReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: FileJsonrpcFileWriteParam? = null
) : BamJsonSerializable {

    // These keys must match the ones fromJson reads, or a round trip would drop that field.
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileWriteReq? {
            // A null object gives a null request, not a request whose fields are all null.
            if (json == null) return null
            // The method field is passed to JsonrpcJsonrpcMethod.fromJson as it is, while params
            // is unwrapped through readObject first.
            return FileJsonrpcFileWriteReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { FileJsonrpcFileWriteParam.fromJson(it) }
            )
        }
    }
}
