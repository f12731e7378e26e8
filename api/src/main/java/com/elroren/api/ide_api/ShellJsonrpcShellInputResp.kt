/*
 * Represents the reply to a shell input request in JSON-RPC form, with jsonrpc, id, result and
 * error fields. toJson writes all four keys and fromJson reads them back, passing the nested
 * result and error objects to their own fromJson functions through readObject.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShellJsonrpcShellInputResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: ShellJsonrpcShellInputResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to jsonrpc.bamValueOrNull(),
        "id" to id.bamValueOrNull(),
        "result" to result.bamValueOrNull(),
        "error" to error.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellInputResp? {
            if (json == null) return null
            return ShellJsonrpcShellInputResp(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                result = json.fields["result"].readObject { map -> ShellJsonrpcShellInputResult.fromJson(map) },
                error = json.fields["error"].readObject { map -> com.elroren.api.ide_api.JsonrpcJsonrpcErr.fromJson(map) },
            )
        }
    }
}
