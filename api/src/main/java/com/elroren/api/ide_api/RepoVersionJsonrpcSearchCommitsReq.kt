/*
 * Wraps the commit-search parameters in a JSON-RPC style request envelope holding the version, id,
 * method and params, and converts it to and from a BamValue object. Decoding is nested: the method
 * field goes to JsonrpcJsonrpcMethod.fromJson and the params object to
 * RepoVersionJsonrpcSearchCommitsParam.fromJson, so those types decide how their parts are read.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class RepoVersionJsonrpcSearchCommitsReq(
  public val jsonrpc: String? = null,
  public val id: String? = null,
  public val method: JsonrpcJsonrpcMethod? = null,
  public val params: RepoVersionJsonrpcSearchCommitsParam? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "jsonrpc" to bamValueOrNull(jsonrpc),
    "id" to bamValueOrNull(id),
    "method" to bamValueOrNull(method),
    "params" to bamValueOrNull(params),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?):
        RepoVersionJsonrpcSearchCommitsReq? = if (json == null) null else
        RepoVersionJsonrpcSearchCommitsReq(
      jsonrpc = readString(json.fields["jsonrpc"]),
      id = readString(json.fields["id"]),
      method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
      params = readObject(json.fields["params"]) {
          // readObject hands the params object to the param decoder, which yields null for a null
          // object.
          RepoVersionJsonrpcSearchCommitsParam.fromJson(it)}
,
    )
  }
}
