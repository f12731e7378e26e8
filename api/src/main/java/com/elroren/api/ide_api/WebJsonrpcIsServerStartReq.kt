/*
 * Models a JSON-RPC request with a version string, an id, a method and a parameter object, and
 * converts it to and from a BamValue object. toJson writes the same four keys that fromJson reads,
 * so a request can round-trip; every field is nullable and defaults to null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class WebJsonrpcIsServerStartReq(
  public val jsonrpc: String? = null,
  public val id: String? = null,
  public val method: JsonrpcJsonrpcMethod? = null,
  public val params: WebJsonrpcStartServerParam? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject("jsonrpc" to jsonrpc.bamValueOrNull(), "id" to id.bamValueOrNull(),
        "method" to method.bamValueOrNull(), "params" to params.bamValueOrNull())

  public companion object {
    // A null input gives null rather than a request with every field null.
    public fun fromJson(json: BamValue.ObjectValue?): WebJsonrpcIsServerStartReq? = if (json == null)
        null else WebJsonrpcIsServerStartReq(readString(json.fields["jsonrpc"]),
        readString(json.fields["id"]),
        JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
        readObject(json.fields["params"]) { value -> WebJsonrpcStartServerParam.fromJson(value) })
  }
}
