/*
 * Holds a JSON-RPC request to close a shell and converts it to and from a BamValue object. toJson
 * writes each property under the same key that fromJson reads, so a renamed field must change in
 * both places.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShellJsonrpcShellCloseReq(
  val jsonrpc: String? = null,
  val id: String? = null,
  val method: JsonrpcJsonrpcMethod? = null,
  val params: ShellJsonrpcShellCloseParam? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "jsonrpc" to bamValueOrNull(jsonrpc),
    "id" to bamValueOrNull(id),
    "method" to bamValueOrNull(method),
    "params" to bamValueOrNull(this.params)
  )

  companion object {
    // Returns null for a null object; otherwise each property is read from its own key, and params
    // is parsed by the nested type's fromJson.
    fun fromJson(json: BamValue.ObjectValue?): ShellJsonrpcShellCloseReq? {
      if (json == null) return null
      return ShellJsonrpcShellCloseReq(
        jsonrpc = readString(json.fields["jsonrpc"]),
        id = readString(json.fields["id"]),
        method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
        params = readObject(json.fields["params"]) { ShellJsonrpcShellCloseParam.fromJson(it) }
      )
    }
  }
}
