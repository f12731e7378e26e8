/*
 * Models a pack request envelope with a jsonrpc version, an id, a method and params. It converts
 * to and from BamValue objects under matching keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFilePackReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: FileJsonrpcFilePackParam? = null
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
        /**
         * The raw method value goes straight to JsonrpcJsonrpcMethod.fromJson, while params goes
         * through readObject first. Because FileJsonrpcFilePackParam has no fields, its decoded
         * instance carries no data.
         */
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFilePackReq? {
            if (json == null) return null
            return FileJsonrpcFilePackReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { FileJsonrpcFilePackParam.fromJson(it) },
            )
        }
    }
}
