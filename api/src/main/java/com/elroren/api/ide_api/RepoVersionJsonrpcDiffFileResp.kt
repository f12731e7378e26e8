/*
 * Models the JSON-RPC response to a file diff request and converts it to and from a JSON object.
 * Result and error are separate nullable fields, each read through readObject and its own type's
 * fromJson; toJson writes all four keys and fromJson reads the same names.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcDiffFileResp(
  val jsonrpc: String? = null,
  val id: String? = null,
  val result: RepoVersionJsonrpcDiffFileResult? = null,
  val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "jsonrpc" to bamValueOrNull(jsonrpc),
    "id" to bamValueOrNull(id),
    "result" to bamValueOrNull(result),
    "error" to bamValueOrNull(error),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcDiffFileResp? {
      // A null input yields null rather than an empty response.
      if (json == null) return null
      return RepoVersionJsonrpcDiffFileResp(
        jsonrpc = readString(json.fields["jsonrpc"]),
        id = readString(json.fields["id"]),
        result = readObject(json.fields["result"]) {
            RepoVersionJsonrpcDiffFileResult.fromJson(
              it,
            )
          },
        error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
      )
    }
  }
}
