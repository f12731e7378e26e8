/*
 * Models a file-delete request envelope holding the protocol version, id, method and path
 * parameter, convertible to and from a BamValue object. fromJson reads the keys toJson writes and
 * delegates the nested parts to their own parsers.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileDeleteReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: FileJsonrpcFileDeleteParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileDeleteReq? = if (json == null) null else FileJsonrpcFileDeleteReq(
            jsonrpc = readString(json.fields.get("jsonrpc")),
            id = readString(json.fields.get("id")),
            method = JsonrpcJsonrpcMethod.fromJson(json.fields.get("method")),
            params = readObject(json.fields.get("params")) { FileJsonrpcFileDeleteParam.fromJson(it) },
        )
    }
}
