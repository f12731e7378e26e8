/*
 * Converts a diagnostics request to and from the JSON object tree. toJson writes each property
 * under a key of the same name, and the companion's fromJson reads those keys back. In fromJson,
 * method is given its raw field value directly, while params goes through readObject before its
 * own parser runs.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class LspJsonrpcLspGetDiagnosticsReq(
  public val jsonrpc: String? = null,
  public val id: String? = null,
  public val method: JsonrpcJsonrpcMethod? = null,
  public val params: LspJsonrpcLspGetDiagnosticsParam? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "jsonrpc" to jsonrpc.bamValueOrNull(),
    "id" to id.bamValueOrNull(),
    "method" to method.bamValueOrNull(),
    "params" to params.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): LspJsonrpcLspGetDiagnosticsReq? {
      // Only a null input returns null here; any non-null object, even one lacking every key,
      // still produces a request instance.
      if (json == null) { return null }
      return LspJsonrpcLspGetDiagnosticsReq(
        jsonrpc = json.fields["jsonrpc"].readString(),
        id = json.fields["id"].readString(),
        method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
        params = json.fields["params"].readObject { LspJsonrpcLspGetDiagnosticsParam.fromJson(it) },
      )
    }
  }
}
