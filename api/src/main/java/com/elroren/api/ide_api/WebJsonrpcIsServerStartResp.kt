/*
 * Models a JSON-RPC response with a version, an id, a result and an error, and converts it to and
 * from a BamValue object using matching keys. The result and error are nested objects, each parsed
 * by its own type's fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class WebJsonrpcIsServerStartResp(
  public val jsonrpc: String? = null,
  public val id: String? = null,
  public val result: WebJsonrpcIsServerStartResult? = null,
  public val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject("jsonrpc" to jsonrpc.bamValueOrNull(), "id" to id.bamValueOrNull(), "result" to
        result.bamValueOrNull(), "error" to error.bamValueOrNull())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): WebJsonrpcIsServerStartResp? = if (json == null)
        // The result and error keys are read independently, so a parsed response may hold both,
        // either or neither.
        null else WebJsonrpcIsServerStartResp(readString(json.fields["jsonrpc"]),
        readString(json.fields["id"]),
        readObject(json.fields["result"]) { value ->
        WebJsonrpcIsServerStartResult.fromJson(value) },
        readObject(json.fields["error"]) { value -> JsonrpcJsonrpcErr.fromJson(value) })
  }
}
