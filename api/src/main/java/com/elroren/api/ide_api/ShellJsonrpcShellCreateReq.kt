/*
 * Models a JSON-RPC request with jsonrpc, id, method and params fields and converts it to and from
 * a BamValue object. toJson writes each property under a key of the same name, and the companion
 * fromJson reads those same keys back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShellJsonrpcShellCreateReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: ShellJsonrpcShellCreateParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "jsonrpc" to bamValueOrNull(jsonrpc),
            "id" to bamValueOrNull(id),
            "method" to bamValueOrNull(method),
            "params" to bamValueOrNull(params),
        )

    companion object {
        // Returns null only when the input object is null. Any other object always yields a
        // request, with each property read from its own key.
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellCreateReq? =
            if (json == null) {
                null
            } else {
                ShellJsonrpcShellCreateReq(
                    jsonrpc = json.fields["jsonrpc"].readString(),
                    id = json.fields["id"].readString(),
                    method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                    params = json.fields["params"].readObject { ShellJsonrpcShellCreateParam.fromJson(it) },
                )
            }
    }
}
