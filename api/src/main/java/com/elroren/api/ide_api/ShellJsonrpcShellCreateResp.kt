/*
 * Models a JSON-RPC response that carries a ShellJsonrpcShellCreateResult and a JsonrpcJsonrpcErr,
 * mapped to and from a BamValue object under keys named after its properties. Both nested fields
 * are parsed through readObject with the nested type's own fromJson, so parsing a response also
 * parses its result and error.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShellJsonrpcShellCreateResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: ShellJsonrpcShellCreateResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "jsonrpc" to bamValueOrNull(jsonrpc),
            "id" to bamValueOrNull(id),
            "result" to bamValueOrNull(result),
            "error" to bamValueOrNull(error),
        )

    companion object {
        // Null input gives null. Any other object always yields a response, with each field read
        // from its own key.
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellCreateResp? =
            if (json == null) {
                null
            } else {
                ShellJsonrpcShellCreateResp(
                    jsonrpc = json.fields["jsonrpc"].readString(),
                    id = json.fields["id"].readString(),
                    result = json.fields["result"].readObject { ShellJsonrpcShellCreateResult.fromJson(it) },
                    error = json.fields["error"].readObject { JsonrpcJsonrpcErr.fromJson(it) },
                )
            }
    }
}
