/*
 * Wraps a file replace call in a JSON-RPC request envelope with jsonrpc, id and method, plus the
 * nested FileJsonrpcFileReplaceParam. toJson and fromJson use the same four keys, and the params
 * key is parsed by the parameter class, so the two classes convert together.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileReplaceReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: FileJsonrpcFileReplaceParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "jsonrpc" to bamValueOrNull(jsonrpc),
            "id" to bamValueOrNull(id),
            "method" to bamValueOrNull(method),
            "params" to bamValueOrNull(params),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileReplaceReq? {
            if (json == null) {
                return null
            }

            // method is parsed by JsonrpcJsonrpcMethod.fromJson straight from the raw field, while
            // params goes through readObject, whose lambda hands the object to
            // FileJsonrpcFileReplaceParam.fromJson.
            return FileJsonrpcFileReplaceReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { FileJsonrpcFileReplaceParam.fromJson(it) },
            )
        }
    }
}
