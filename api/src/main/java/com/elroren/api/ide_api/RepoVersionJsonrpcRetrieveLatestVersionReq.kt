/*
 * Models a JSON-RPC request envelope for retrieving the latest version and converts it to and from
 * a BamValue object. toJson writes the four fields under their own keys. fromJson rebuilds them by
 * handing the nested method and params entries to the fromJson of their own types.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcRetrieveLatestVersionReq(
  val jsonrpc: String? = null,
  val id: String? = null,
  val method: JsonrpcJsonrpcMethod? = null,
  val params: RepoVersionJsonrpcRetrieveLatestVersionParam? = null,
) : BamJsonSerializable {
  override fun toJson() = bamObject(
    "jsonrpc" to jsonrpc.bamValueOrNull(),
    "id" to id.bamValueOrNull(),
    "method" to method.bamValueOrNull(),
    "params" to params.bamValueOrNull(),
  )

  companion object {
    // A null input gives null. The method entry goes to JsonrpcJsonrpcMethod.fromJson as is, while
    // params is unwrapped through readObject first.
    fun fromJson(json: BamValue.ObjectValue?) = json?.let {
      RepoVersionJsonrpcRetrieveLatestVersionReq(
        jsonrpc = json.fields["jsonrpc"].readString(),
        id = json.fields["id"].readString(),
        method = json.fields["method"].let { JsonrpcJsonrpcMethod.fromJson(it) },
        params = json.fields["params"].readObject { RepoVersionJsonrpcRetrieveLatestVersionParam.fromJson(it) },
      )
    }
  }
}
