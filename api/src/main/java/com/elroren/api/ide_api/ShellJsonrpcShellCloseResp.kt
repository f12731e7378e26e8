/*
 * Holds the JSON-RPC response to a shell close request, with separate slots for a result and an
 * error, and converts it to and from a BamValue object. Nothing here requires exactly one of them
 * to be set.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShellJsonrpcShellCloseResp(
  val jsonrpc: String? = null,
  val id: String? = null,
  val result: ShellJsonrpcShellCloseResult? = null,
  val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "jsonrpc" to bamValueOrNull(jsonrpc),
    "id" to bamValueOrNull(id),
    "result" to bamValueOrNull(this.result),
    "error" to bamValueOrNull(error)
  )

  companion object {
    // A null object gives null; result and error each go through readObject with their own type's
    // fromJson, so their parsing rules live in those types.
    fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellCloseResp? {
      if (json == null) return null
      return ShellJsonrpcShellCloseResp(
        jsonrpc = readString(json.fields["jsonrpc"]),
        id = readString(json.fields["id"]),
        result = readObject(json.fields["result"]) { ShellJsonrpcShellCloseResult.fromJson(it) },
        error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) }
      )
    }
  }
}
