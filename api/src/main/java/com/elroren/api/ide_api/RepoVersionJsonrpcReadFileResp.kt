/*
 * Holds the reply to a read-file call as four optional fields and converts it to and from a
 * BamValue object. toJson writes each property under the key of its own name, and fromJson reads
 * those same keys back. It passes result and error through readObject to the nested types' own
 * fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/** JSON-RPC response for reading a file of a repo version. */
public data class RepoVersionJsonrpcReadFileResp(
  val jsonrpc: String? = null,
  val id: String? = null,
  val result: RepoVersionJsonrpcReadFileResult? = null,
  val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "jsonrpc" to jsonrpc.bamValueOrNull(),
    "id" to id.bamValueOrNull(),
    "result" to result.bamValueOrNull(),
    "error" to error.bamValueOrNull(),
  )

  public companion object {
    // A null json gives null rather than a response with every field unset.
    public fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcReadFileResp? =
      json?.let {
        RepoVersionJsonrpcReadFileResp(
          jsonrpc = readString(it.fields["jsonrpc"]),
          id = readString(it.fields["id"]),
          result = readObject(it.fields["result"]) { value -> RepoVersionJsonrpcReadFileResult.fromJson(value) },
          error = readObject(it.fields["error"]) { value -> JsonrpcJsonrpcErr.fromJson(value) },
        )
      }
  }
}
