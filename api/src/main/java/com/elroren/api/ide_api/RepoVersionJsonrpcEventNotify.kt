/*
 * Carries an event message in the JSON-RPC envelope shape and converts it to and from a BamValue
 * object tree; toJson and fromJson use the same four keys, so renaming a key on only one side
 * breaks round trips.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcEventNotify(
  val jsonrpc: String? = null,
  val id: String? = null,
  val method: JsonrpcJsonrpcMethod? = null,
  val params: RepoVersionJsonrpcEventNotifyParam? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "jsonrpc" to bamValueOrNull(jsonrpc),
    "id" to bamValueOrNull(id),
    "method" to bamValueOrNull(method),
    "params" to bamValueOrNull(params)
  )

  companion object {
    // Null input gives null; any object yields an instance, and params goes through readObject
    // into the param parser.
    fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcEventNotify? = json?.let { 
      RepoVersionJsonrpcEventNotify(
        jsonrpc = readString(it.fields["jsonrpc"]),
        id = readString(it.fields["id"]),
        method = JsonrpcJsonrpcMethod.fromJson(it.fields["method"]),
        params = readObject(it.fields["params"]) { RepoVersionJsonrpcEventNotifyParam.fromJson(it) },
      )
    }
  }
}
