/*
 * Models a JSON-RPC request to reconnect a shell session, with jsonrpc, a string id, method and
 * params. toJson emits these four keys and fromJson reads them back. The nested params are
 * converted through ShellJsonrpcShellReconnectParam.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 重连请求
 */
data class ShellJsonrpcShellReconnectReq(
    val jsonrpc: String? = null,
    /**
     * 请求ID（字符串）
     */
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: ShellJsonrpcShellReconnectParam? = null
) : BamJsonSerializable {

    /**
     * The keys must match the ones fromJson reads, because both sides rely on them for a round
     * trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(this.jsonrpc),
        "id" to bamValueOrNull(this.id),
        "method" to bamValueOrNull(this.method),
        "params" to bamValueOrNull(this.params),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellReconnectReq? {
            if (json == null) return null
            return ShellJsonrpcShellReconnectReq(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = json.fields["params"].readObject { ShellJsonrpcShellReconnectParam.fromJson(it) }
            )
        }
    }
}
