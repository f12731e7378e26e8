/*
 * Holds a request envelope with jsonrpc, id, method and params, and converts it to and from a
 * BamValue object. When reading, it hands the nested method and params to their own types'
 * fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileReadReq(
  val jsonrpc: String? = null,
  val id: String? = null,
  val method: JsonrpcJsonrpcMethod? = null,
  val params: FileJsonrpcFileReadParam? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "jsonrpc" to bamValueOrNull(jsonrpc),
    "id" to bamValueOrNull(id),
    "method" to bamValueOrNull(method),
    "params" to bamValueOrNull(params),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileReadReq? = json?.let {
      // method gets the raw field value, while params first goes through readObject before
      // FileJsonrpcFileReadParam.fromJson parses it.
      FileJsonrpcFileReadReq(
        jsonrpc = readString(it.fields["jsonrpc"]),
        id = readString(it.fields["id"]),
        method = JsonrpcJsonrpcMethod.fromJson(it.fields["method"]),
        params = readObject(it.fields["params"]) { value -> FileJsonrpcFileReadParam.fromJson(value) },
      )
    }
  }
}
