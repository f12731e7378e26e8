/*
 * Holds a shell-execute request as four nullable fields and maps it to and from a BamValue object.
 * toJson and fromJson use the same four keys, so renaming a key means changing both.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShellJsonrpcShellExecuteReq(
    val jsonrpc: String? = null,
    val id: String? = null,
    val method: JsonrpcJsonrpcMethod? = null,
    val params: ShellJsonrpcShellExecuteParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "jsonrpc" to bamValueOrNull(jsonrpc),
            "id" to bamValueOrNull(id),
            "method" to bamValueOrNull(method),
            "params" to bamValueOrNull(params)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellExecuteReq? {
            if (json == null) return null
            // method is parsed from the raw field by its own fromJson, while params goes through
            // readObject, which hands the nested object to its type's parser.
            return ShellJsonrpcShellExecuteReq(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                params = json.fields["params"].readObject { ShellJsonrpcShellExecuteParam.fromJson(it) },
            )
        }
    }
}
