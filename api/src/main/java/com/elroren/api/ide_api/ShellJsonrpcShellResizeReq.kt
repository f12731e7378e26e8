/*
 * Wraps a resize call in a JSON-RPC style envelope made of a version string, a request id, a
 * method and a nested ShellJsonrpcShellResizeParam. toJson writes the four keys. fromJson rebuilds
 * the envelope and hands the nested params object to ShellJsonrpcShellResizeParam.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShellJsonrpcShellResizeReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: ShellJsonrpcShellResizeParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(this.jsonrpc),
        "id" to bamValueOrNull(this.id),
        "method" to bamValueOrNull(this.method),
        "params" to bamValueOrNull(this.params),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellResizeReq? {
            if (json == null) {
                return null
            }
            return ShellJsonrpcShellResizeReq(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = readObject(json.fields["params"]) { ShellJsonrpcShellResizeParam.fromJson(it) },
            )
        }
    }
}
