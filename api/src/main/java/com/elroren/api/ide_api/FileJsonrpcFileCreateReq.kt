/*
 * Models the create request envelope, which holds a protocol tag, a request id, a method and a
 * FileJsonrpcFileCreateParam payload, and serializes it to and from a BamValue object. fromJson
 * passes the raw method field to JsonrpcJsonrpcMethod.fromJson, but unwraps params with readObject
 * before it reaches FileJsonrpcFileCreateParam.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileCreateReq(
  val jsonrpc: String? = null,
  val id: String? = null,
  val method: JsonrpcJsonrpcMethod? = null,
  val params: FileJsonrpcFileCreateParam? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "jsonrpc" to bamValueOrNull(jsonrpc),
    "id" to bamValueOrNull(id),
    "method" to bamValueOrNull(method),
    "params" to bamValueOrNull(params)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileCreateReq? {
      if (json == null) return null
      return FileJsonrpcFileCreateReq(
        jsonrpc = readString(json.fields["jsonrpc"]),
        id = readString(json.fields["id"]),
        method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
        params = readObject(json.fields["params"]) { FileJsonrpcFileCreateParam.fromJson(it) }
      )
    }
  }
}
