/*
 * Carries the reply to a resize call: a version string, an id, and a slot for a
 * ShellJsonrpcShellResizeResult and a slot for a JsonrpcJsonrpcErr. Conversion mirrors the request
 * envelope, and each nested object is parsed by its own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShellJsonrpcShellResizeResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: ShellJsonrpcShellResizeResult? = null,
    val `error`: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(this.jsonrpc),
        "id" to bamValueOrNull(this.id),
        "result" to bamValueOrNull(this.result),
        "error" to bamValueOrNull(this.`error`),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellResizeResp? {
            if (json == null) {
                return null
            }
            return ShellJsonrpcShellResizeResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { ShellJsonrpcShellResizeResult.fromJson(it) },
                `error` = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
