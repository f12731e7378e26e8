/*
 * Maps a JSON-RPC grep request, whose four fields are all nullable and default to null, to and
 * from a BamValue object, using the same four keys in toJson and fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileGrepReq(
  val jsonrpc: kotlin.String? = null,
  val id: kotlin.String? = null,
  val method: JsonrpcJsonrpcMethod? = null,
  val params: FileJsonrpcFileGrepParam? = null
): BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "jsonrpc" to jsonrpc.bamValueOrNull(),
    "id" to id.bamValueOrNull(),
    "method" to method.bamValueOrNull(),
    "params" to params.bamValueOrNull(),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileGrepReq? {
      if (json == null) return null
      return FileJsonrpcFileGrepReq(
        jsonrpc = json.fields["jsonrpc"].readString(),
        id = json.fields["id"].readString(),
        method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
        params = json.fields["params"].readObject { FileJsonrpcFileGrepParam.fromJson(it) },
      )
    }
  }
}
