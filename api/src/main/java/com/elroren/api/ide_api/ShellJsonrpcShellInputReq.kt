/*
 * Represents a JSON-RPC shell input request. toJson builds an object from the four envelope fields
 * and nests the params object's own serialization. fromJson reverses this and hands the nested
 * values to the method type's and the param type's own fromJson functions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShellJsonrpcShellInputReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: ShellJsonrpcShellInputParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to jsonrpc.bamValueOrNull(),
        "id" to id.bamValueOrNull(),
        "method" to method.bamValueOrNull(),
        "params" to params.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellInputReq? {
            if (json == null) return null
            return ShellJsonrpcShellInputReq(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                method = com.elroren.api.ide_api.JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = json.fields["params"].readObject { map -> ShellJsonrpcShellInputParam.fromJson(map) },
            )
        }
    }
}
