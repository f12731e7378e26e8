/*
 * Models the JSON-RPC notification that carries shell output and converts it to and from a
 * BamValue object. toJson writes the same three keys that fromJson reads. The nested params are
 * handled by ShellJsonrpcShellOutputParam's own toJson and fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 输出通知（Server → Client）
 */
data class ShellJsonrpcShellOutputNotification(
    val jsonrpc: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: ShellJsonrpcShellOutputParam? = null
) : BamJsonSerializable {

    /**
     * The keys here must stay identical to those read in fromJson below, or a field written by one
     * side would be lost when read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(this.jsonrpc),
        "method" to bamValueOrNull(this.method),
        "params" to bamValueOrNull(this.params),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellOutputNotification? {
            if (json == null) return null
            return ShellJsonrpcShellOutputNotification(
                jsonrpc = json.fields["jsonrpc"].readString(),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = json.fields["params"].readObject { ShellJsonrpcShellOutputParam.fromJson(it) }
            )
        }
    }
}
