/*
 * Maps a diagnostics response to and from the JSON object tree, key for key with its four
 * properties. fromJson hands the nested result and error objects to their own fromJson through
 * readObject. Both properties are nullable, so this type accepts a response carrying either, both
 * or neither of them.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class LspJsonrpcLspGetDiagnosticsResp(
  public val jsonrpc: String? = null,
  public val id: String? = null,
  public val result: LspJsonrpcLspGetDiagnosticsResult? = null,
  public val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "jsonrpc" to jsonrpc.bamValueOrNull(),
    "id" to id.bamValueOrNull(),
    "result" to result.bamValueOrNull(),
    "error" to error.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): LspJsonrpcLspGetDiagnosticsResp? {
      // A null input is the only case that yields null rather than an instance.
      if (json == null) { return null }
      return LspJsonrpcLspGetDiagnosticsResp(
        jsonrpc = json.fields["jsonrpc"].readString(),
        id = json.fields["id"].readString(),
        result = json.fields["result"].readObject { LspJsonrpcLspGetDiagnosticsResult.fromJson(it) },
        error = json.fields["error"].readObject { JsonrpcJsonrpcErr.fromJson(it) },
      )
    }
  }
}
