/*
 * Maps a JSON-RPC grep response to and from a BamValue object: the jsonrpc and id strings plus a
 * result and an error, each nullable and defaulting to null, written and read under the same four
 * keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileGrepResp(
  val jsonrpc: kotlin.String? = null,
  val id: kotlin.String? = null,
  val result: FileJsonrpcFileGrepResult? = null,
  val error: JsonrpcJsonrpcErr? = null
): BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "jsonrpc" to jsonrpc.bamValueOrNull(),
    "id" to id.bamValueOrNull(),
    "result" to result.bamValueOrNull(),
    "error" to error.bamValueOrNull(),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileGrepResp? {
      // Only a null object gives null; any object, even an empty one, yields an instance.
      if (json == null) return null
      return FileJsonrpcFileGrepResp(
        jsonrpc = json.fields["jsonrpc"].readString(),
        id = json.fields["id"].readString(),
        result = json.fields["result"].readObject { FileJsonrpcFileGrepResult.fromJson(it) },
        error = json.fields["error"].readObject { JsonrpcJsonrpcErr.fromJson(it) },
      )
    }
  }
}
