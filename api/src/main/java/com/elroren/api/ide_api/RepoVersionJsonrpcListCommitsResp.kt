/*
 * Models the JSON-RPC reply to a list-commits request, with fields for a result and an error next
 * to jsonrpc and id. Both nested parts are decoded through readObject into their own fromJson, and
 * toJson writes the four keys back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcListCommitsResp(
  val jsonrpc: String? = null,
  val id: String? = null,
  val result: RepoVersionJsonrpcListCommitsResult? = null,
  val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue {
    return bamObject(
      "jsonrpc" to bamValueOrNull(jsonrpc),
      "id" to bamValueOrNull(id),
      "result" to bamValueOrNull(result),
      "error" to bamValueOrNull(error),
    )
  }

  companion object {
    fun fromJson(json: ObjectValue?): RepoVersionJsonrpcListCommitsResp? {
      if (json == null) return null
      return RepoVersionJsonrpcListCommitsResp(
        jsonrpc = readString(json.fields["jsonrpc"]),
        id = readString(json.fields["id"]),
        result = readObject(json.fields["result"]) { RepoVersionJsonrpcListCommitsResult.fromJson(it) },
        error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
      )
    }
  }
}
