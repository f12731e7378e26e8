/*
 * Holds a notification that a shell has exited and maps it to and from a BamValue object. Unlike
 * the execute request it has no id field, so neither toJson nor fromJson touches an id key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShellJsonrpcShellExitedNotification(
    val jsonrpc: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: ShellJsonrpcShellExitedParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "jsonrpc" to bamValueOrNull(jsonrpc),
            "method" to bamValueOrNull(method),
            "params" to bamValueOrNull(params)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellExitedNotification? {
            if (json == null) return null
            // method is parsed straight from the raw field, while params is unwrapped by
            // readObject before its own fromJson runs.
            return ShellJsonrpcShellExitedNotification(
                jsonrpc = json.fields["jsonrpc"].readString(),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = json.fields["params"].readObject { ShellJsonrpcShellExitedParam.fromJson(it) },
            )
        }
    }
}
