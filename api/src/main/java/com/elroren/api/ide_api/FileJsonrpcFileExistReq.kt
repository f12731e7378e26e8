/*
 * Holds a request envelope of jsonrpc, id, method and params, and maps it to and from a BamValue
 * object. fromJson passes params to FileJsonrpcFileExistParam and method to JsonrpcJsonrpcMethod,
 * so those types decide how their parts are read.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileExistReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: FileJsonrpcFileExistParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to jsonrpc.bamValueOrNull(),
        "id" to id.bamValueOrNull(),
        "method" to method.bamValueOrNull(),
        "params" to params.bamValueOrNull(),
    )

    companion object Companion {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileExistReq? {
            if (json == null) return null
            return FileJsonrpcFileExistReq(
                readString(json.fields["jsonrpc"]),
                readString(json.fields["id"]),
                JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                readObject(json.fields["params"]) { FileJsonrpcFileExistParam.fromJson(it) },
            )
        }
    }
}
