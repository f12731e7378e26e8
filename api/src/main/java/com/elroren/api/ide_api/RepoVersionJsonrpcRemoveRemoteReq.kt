/*
 * Holds a remove-remote call as four optional fields and converts it to and from a BamValue
 * object, using the property names as keys in both directions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/** JSON-RPC request for removing a remote. */
public data class RepoVersionJsonrpcRemoveRemoteReq(
  val jsonrpc: String? = null,
  val id: String? = null,
  val method: JsonrpcJsonrpcMethod? = null,
  val params: RepoVersionJsonrpcRemoveRemoteParam? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "jsonrpc" to jsonrpc.bamValueOrNull(),
    "id" to id.bamValueOrNull(),
    "method" to method.bamValueOrNull(),
    "params" to params.bamValueOrNull(),
  )

  public companion object {
    // Null json gives null. method is decoded by JsonrpcJsonrpcMethod.fromJson straight from the
    // raw field. params goes through readObject first, since
    // RepoVersionJsonrpcRemoveRemoteParam.fromJson takes an object value.
    public fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcRemoveRemoteReq? =
      json?.let {
        RepoVersionJsonrpcRemoveRemoteReq(
          jsonrpc = readString(it.fields["jsonrpc"]),
          id = readString(it.fields["id"]),
          method = JsonrpcJsonrpcMethod.fromJson(it.fields["method"]),
          params = readObject(it.fields["params"]) { value -> RepoVersionJsonrpcRemoveRemoteParam.fromJson(value) },
        )
      }
  }
}
