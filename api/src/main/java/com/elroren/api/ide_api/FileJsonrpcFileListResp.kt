/*
 * Models a JSON-RPC reply to a file-list call and converts it to and from a BamValue object.
 * toJson writes the four properties under fixed keys. fromJson reads the same keys back and hands
 * the nested result and error objects to their own fromJson methods.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class FileJsonrpcFileListResp(
    /**
     * JSON-RPC version
     */
    public val jsonrpc: String? = null,
    /**
     * Request ID
     */
    public val id: String? = null,
    /**
     * Response result
     */
    public val result: FileJsonrpcFileListResult? = null,
    public val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error),
    )

    public companion object {
        // Returns null only when the input object itself is null. Inside each readObject lambda,
        // it is the nested field value, which shadows the outer object.
        public fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileListResp? = json?.let {
            FileJsonrpcFileListResp(
            jsonrpc = readString(it.fields["jsonrpc"]),
            id = readString(it.fields["id"]),
            result = readObject(it.fields["result"]) { FileJsonrpcFileListResult.fromJson(it) },
            error = readObject(it.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
