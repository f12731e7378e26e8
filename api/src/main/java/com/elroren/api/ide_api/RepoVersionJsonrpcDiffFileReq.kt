/*
 * Models a JSON-RPC request for a file diff and converts it to and from a JSON object. The method
 * field is handed raw to JsonrpcJsonrpcMethod.fromJson, while params is unwrapped by readObject
 * and parsed by RepoVersionJsonrpcDiffFileParam.fromJson, so toJson and fromJson use the same four
 * keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcDiffFileReq(
  val jsonrpc: String? = null,
  val id: String? = null,
  val method: JsonrpcJsonrpcMethod? = null,
  val params: RepoVersionJsonrpcDiffFileParam? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "jsonrpc" to bamValueOrNull(jsonrpc),
    "id" to bamValueOrNull(id),
    "method" to bamValueOrNull(method),
    "params" to bamValueOrNull(params),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcDiffFileReq? {
      // A null input yields null rather than an empty request.
      if (json == null) return null
      return RepoVersionJsonrpcDiffFileReq(
        jsonrpc = readString(json.fields["jsonrpc"]),
        id = readString(json.fields["id"]),
        method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
        params = readObject(json.fields["params"]) {
            // Parsing of the nested params is left to their own type, which keeps its key mapping
            // in one place.
            RepoVersionJsonrpcDiffFileParam.fromJson(
              it,
            )
          },
      )
    }
  }
}
