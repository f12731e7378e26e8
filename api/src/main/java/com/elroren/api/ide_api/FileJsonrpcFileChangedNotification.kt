/*
 * Models a notification that carries a protocol tag, a method and a params object, and converts it
 * to and from a BamValue object tree under the keys jsonrpc, method and params. Unlike the create
 * request, it has no id field.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileChangedNotification(
  val jsonrpc: String? = null,
  val method: JsonrpcJsonrpcMethod? = null,
  val params: FileJsonrpcFileChangedParam? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "jsonrpc" to bamValueOrNull(jsonrpc),
    "method" to bamValueOrNull(method),
    "params" to bamValueOrNull(params)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileChangedNotification? {
      // A null input yields null rather than a notification with every field empty.
      if (json == null) return null
      return FileJsonrpcFileChangedNotification(
        jsonrpc = readString(json.fields["jsonrpc"]),
        method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
        params = readObject(json.fields["params"]) { FileJsonrpcFileChangedParam.fromJson(it) }
      )
    }
  }
}
