/*
 * Pairs a text document identifier with a position for a hover request, and converts the pair to
 * and from the JSON object tree. Both nested values are parsed by their own fromJson through
 * readObject.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class LspJsonrpcLspHoverParam(
  public val textDocument: LspJsonrpcTextDocumentIdentifier? = null,
  public val position: LspJsonrpcLspPosition? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "textDocument" to textDocument.bamValueOrNull(),
    "position" to position.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): LspJsonrpcLspHoverParam? {
      // Only a null input returns null; handling of absent keys is left to readObject.
      if (json == null) { return null }
      return LspJsonrpcLspHoverParam(
        textDocument = json.fields["textDocument"].readObject { LspJsonrpcTextDocumentIdentifier.fromJson(it) },
        position = json.fields["position"].readObject { LspJsonrpcLspPosition.fromJson(it) },
      )
    }
  }
}
