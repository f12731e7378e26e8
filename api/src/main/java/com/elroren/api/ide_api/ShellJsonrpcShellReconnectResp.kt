/*
 * Models the JSON-RPC reply to a shell reconnect, holding an optional result and an optional error
 * next to jsonrpc and id. toJson and fromJson share the same four keys. The nested result and
 * error are converted by ShellJsonrpcShellReconnectResult and JsonrpcJsonrpcErr.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 重连响应
 */
data class ShellJsonrpcShellReconnectResp(
    val jsonrpc: String? = null,
    /**
     * 响应ID
     */
    val id: String? = null,
    val result: ShellJsonrpcShellReconnectResult? = null,
    val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(this.jsonrpc),
        "id" to bamValueOrNull(this.id),
        "result" to bamValueOrNull(this.result),
        "error" to bamValueOrNull(this.error),
    )

    companion object {
        // Null input gives null. Otherwise result and error are each parsed on their own, so an
        // instance may hold both, either or neither, and callers decide which to act on.
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellReconnectResp? {
            if (json == null) return null
            return ShellJsonrpcShellReconnectResp(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                result = json.fields["result"].readObject { ShellJsonrpcShellReconnectResult.fromJson(it) },
                error = json.fields["error"].readObject { JsonrpcJsonrpcErr.fromJson(it) }
            )
        }
    }
}
