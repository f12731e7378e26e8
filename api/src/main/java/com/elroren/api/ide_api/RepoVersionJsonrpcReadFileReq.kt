/*
 * Models a JSON-RPC request for reading a file. It pairs the envelope fields with a
 * RepoVersionJsonrpcReadFileParam and converts the whole request to and from BamValue objects. The
 * nested params object is serialized and parsed by its own toJson and fromJson, so its key names
 * live in that class.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcReadFileReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: RepoVersionJsonrpcReadFileParam? = null
) : BamJsonSerializable {
    /**
     * Keys mirror the ones fromJson reads, so output from this method can be parsed back into an
     * equal request.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcReadFileReq? {
            // A null input returns null instead of a request with all fields unset.
            if (json == null) return null
            // method is parsed by passing the raw field to JsonrpcJsonrpcMethod.fromJson. params
            // first goes through readObject with the nested fromJson as the converter.
            return RepoVersionJsonrpcReadFileReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { value -> RepoVersionJsonrpcReadFileParam.fromJson(value) }
            )
        }
    }
}
