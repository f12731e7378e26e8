/*
 * Holds a shell-execute response, any part of which may be null, and maps it to and from a
 * BamValue object. The keys jsonrpc, id, result and error are read and written identically.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShellJsonrpcShellExecuteResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: ShellJsonrpcShellExecuteResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "jsonrpc" to bamValueOrNull(jsonrpc),
            "id" to bamValueOrNull(id),
            "result" to bamValueOrNull(result),
            "error" to bamValueOrNull(error)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellExecuteResp? {
            // A null object gives a null response, not one whose four fields are all null.
            if (json == null) return null
            // result and error each pass through readObject to their own type's fromJson.
            return ShellJsonrpcShellExecuteResp(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                result = json.fields["result"].readObject { ShellJsonrpcShellExecuteResult.fromJson(it) },
                error = json.fields["error"].readObject { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
