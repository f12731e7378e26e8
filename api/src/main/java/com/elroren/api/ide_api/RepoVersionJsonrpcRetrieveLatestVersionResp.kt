/*
 * Models the JSON-RPC response to the retrieve-latest-version call and converts it to and from a
 * BamValue object. Result and error are separate nullable fields, and nothing here stops both, or
 * neither, from being set.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcRetrieveLatestVersionResp(
  val jsonrpc: String? = null,
  val id: String? = null,
  val result: RepoVersionJsonrpcRetrieveLatestVersionResult? = null,
  val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
  override fun toJson() = bamObject(
    "jsonrpc" to jsonrpc.bamValueOrNull(),
    "id" to id.bamValueOrNull(),
    "result" to result.bamValueOrNull(),
    "error" to error.bamValueOrNull(),
  )

  companion object {
    // A null input gives null. Result and error are each unwrapped through readObject and then
    // decoded by their own type's fromJson.
    fun fromJson(json: BamValue.ObjectValue?) = json?.let {
      RepoVersionJsonrpcRetrieveLatestVersionResp(
        jsonrpc = json.fields["jsonrpc"].readString(),
        id = json.fields["id"].readString(),
        result = json.fields["result"].readObject { RepoVersionJsonrpcRetrieveLatestVersionResult.fromJson(it) },
        error = json.fields["error"].readObject { JsonrpcJsonrpcErr.fromJson(it) },
      )
    }
  }
}
