/*
 * Models a JSON-RPC request for a file move and converts it to and from a BamValue object.
 * fromJson and toJson share the same four keys, and the params object is decoded by
 * FileJsonrpcFileMoveParam.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class FileJsonrpcFileMoveReq(
    /**
     * JSON-RPC version
     */
    public val jsonrpc: String? = null,
    /**
     * Request ID
     */
    public val id: String? = null,
    public val method: JsonrpcJsonrpcMethod? = null,
    /**
     * file move
     */
    public val params: FileJsonrpcFileMoveParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileMoveReq? = json?.let {
            // Unlike params, method is not wrapped in readObject. The raw field value goes
            // straight to JsonrpcJsonrpcMethod.fromJson, so any null or type handling for method
            // happens there.
            FileJsonrpcFileMoveReq(
            jsonrpc = readString(it.fields["jsonrpc"]),
            id = readString(it.fields["id"]),
            method = JsonrpcJsonrpcMethod.fromJson(it.fields["method"]),
            params = readObject(it.fields["params"]) { FileJsonrpcFileMoveParam.fromJson(it) },
            )
        }
    }
}
