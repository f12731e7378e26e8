/*
 * Holds a list of per-file diagnostics plus a languageId, and converts both to and from the JSON
 * object tree. fromJson reads "results" as a list and parses each item separately through
 * readObject into LspJsonrpcFileDiagnostics.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class LspJsonrpcLspGetDiagnosticsResult(
  public val results: List<LspJsonrpcFileDiagnostics>? = null,
  public val languageId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "results" to results.bamValueOrNull(),
    "languageId" to languageId.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): LspJsonrpcLspGetDiagnosticsResult? {
      if (json == null) { return null }
      return LspJsonrpcLspGetDiagnosticsResult(
        results = json.fields["results"].readList { item ->
          item.readObject { LspJsonrpcFileDiagnostics.fromJson(it) }
        },
        languageId = json.fields["languageId"].readString(),
      )
    }
  }
}
