/*
 * Maps a JSON-RPC reply for the current canvas between a BamValue object tree and a Kotlin data
 * class. toJson writes the four properties under fixed keys, and fromJson reads them back by the
 * same keys. The nested result and error objects are handed to their own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class CanvasJsonrpcGetCurrentCanvasResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: CanvasJsonrpcGetCurrentCanvasResult? = null,
    val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "jsonrpc" to bamValueOrNull(jsonrpc),
      "id" to bamValueOrNull(id),
      "result" to bamValueOrNull(result),
      "error" to bamValueOrNull(error)
  )

  companion object {
    // Returns null for a null object. Otherwise each field is read independently, so a missing key
    // affects only that field.
    fun fromJson(json: BamValue.ObjectValue?): CanvasJsonrpcGetCurrentCanvasResp? {
      if (json == null) return null
      return CanvasJsonrpcGetCurrentCanvasResp(
          jsonrpc = readString(json.fields["jsonrpc"]),
          id = readString(json.fields["id"]),
          result = readObject(json.fields["result"]) { value ->
            CanvasJsonrpcGetCurrentCanvasResult.fromJson(value)
          },
          error = readObject(json.fields["error"]) { value ->
            JsonrpcJsonrpcErr.fromJson(value)
          }
      )
    }
  }
}
