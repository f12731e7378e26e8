/*
 * Models a JSON-RPC request envelope for listing commits. fromJson reads jsonrpc and id as
 * strings, hands method to JsonrpcJsonrpcMethod.fromJson, and passes params through readObject to
 * the param type's fromJson; toJson writes the same four keys back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcListCommitsReq(
  val jsonrpc: String? = null,
  val id: String? = null,
  val method: JsonrpcJsonrpcMethod? = null,
  val params: RepoVersionJsonrpcListCommitsParam? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue {
    return bamObject(
      "jsonrpc" to bamValueOrNull(jsonrpc),
      "id" to bamValueOrNull(id),
      "method" to bamValueOrNull(method),
      "params" to bamValueOrNull(params),
    )
  }

  companion object {
    fun fromJson(json: ObjectValue?): RepoVersionJsonrpcListCommitsReq? {
      if (json == null) return null
      return RepoVersionJsonrpcListCommitsReq(
        jsonrpc = readString(json.fields["jsonrpc"]),
        id = readString(json.fields["id"]),
        method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
        params = readObject(json.fields["params"]) { RepoVersionJsonrpcListCommitsParam.fromJson(it) },
      )
    }
  }
}
