/*
 * Holds the reply to a file read call and converts it to and from a BamValue object. result and
 * error are each decoded on their own through readObject and their type's fromJson, so one does
 * not depend on the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileReadResp(
  val jsonrpc: String? = null,
  val id: String? = null,
  val result: FileJsonrpcFileReadResult? = null,
  val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "jsonrpc" to bamValueOrNull(jsonrpc),
    "id" to bamValueOrNull(id),
    "result" to bamValueOrNull(result),
    "error" to bamValueOrNull(error),
  )

  companion object {
    // A null json returns null through let before any field is read.
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileReadResp? = json?.let {
      FileJsonrpcFileReadResp(
        jsonrpc = readString(it.fields["jsonrpc"]),
        id = readString(it.fields["id"]),
        result = readObject(it.fields["result"]) { value -> FileJsonrpcFileReadResult.fromJson(value) },
        error = readObject(it.fields["error"]) { value -> JsonrpcJsonrpcErr.fromJson(value) },
      )
    }
  }
}
