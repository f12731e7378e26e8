/*
 * Models a whole stat request in JSON-RPC shape, with jsonrpc, id, method and params, and converts
 * it to and from a JSON object. fromJson delegates the nested parts: method goes to
 * JsonrpcJsonrpcMethod.fromJson and params goes to FileJsonrpcFileStatParam.fromJson, while toJson
 * passes every field, nested values included, to bamValueOrNull.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileStatReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: FileJsonrpcFileStatParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(this.jsonrpc),
        "id" to bamValueOrNull(this.id),
        "method" to bamValueOrNull(this.method),
        "params" to bamValueOrNull(this.params),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileStatReq? {
            if (json == null) return null
            // method is handed the raw field value, while params goes through readObject and is
            // parsed as a nested object; id is read as a string, not a number.
            return FileJsonrpcFileStatReq(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = json.fields["params"].readObject { obj -> FileJsonrpcFileStatParam.fromJson(obj) },
            )
        }
    }
}
