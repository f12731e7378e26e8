/*
 * Wraps a file search call in a JSON-RPC style envelope of protocol tag, id, method and
 * parameters, and converts it to and from BamValue objects. toJson hands method and params to
 * bamValueOrNull. fromJson rebuilds them through their own fromJson functions, so the nested
 * parameters follow the rules of FileJsonrpcFileSearchParam.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileSearchReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: FileJsonrpcFileSearchParam? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "jsonrpc" to jsonrpc.bamValueOrNull(),
            "id" to id.bamValueOrNull(),
            "method" to method.bamValueOrNull(),
            "params" to params.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileSearchReq? {
            if (json == null) return null
            // The raw method field goes straight to JsonrpcJsonrpcMethod.fromJson, while params is
            // first read as an object and only then passed to FileJsonrpcFileSearchParam.fromJson.
            return FileJsonrpcFileSearchReq(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = json.fields["params"].readObject { FileJsonrpcFileSearchParam.fromJson(it) }
            )
        }
    }
}
