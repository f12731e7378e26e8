/*
 * Models a JSON-RPC style reply to a file-create call as a data class that converts to and from a
 * BamValue object. toJson writes the four properties under fixed keys, and fromJson reads the same
 * keys back, handing the nested result and error objects to their own types' fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileCreateResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: FileJsonrpcFileCreateResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error),
    )

    companion object {
        // A null input gives null rather than an empty response, and each nested object is parsed
        // inside readObject by a lambda that calls that type's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileCreateResp? = if (json == null) null else FileJsonrpcFileCreateResp(
            jsonrpc = readString(json.fields.get("jsonrpc")),
            id = readString(json.fields.get("id")),
            result = readObject(json.fields.get("result")) { FileJsonrpcFileCreateResult.fromJson(it) },
            error = readObject(json.fields.get("error")) { JsonrpcJsonrpcErr.fromJson(it) },
        )
    }
}
