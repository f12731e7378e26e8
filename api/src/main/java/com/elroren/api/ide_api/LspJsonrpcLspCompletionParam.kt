/*
 * Converts a completion request, made of a document identifier and a position, between this data
 * class and a BamValue object keyed by the property names. toJson and fromJson use the same key
 * strings, so a key renamed in only one of them stops the value from round-tripping.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class LspJsonrpcLspCompletionParam(
    val textDocument: LspJsonrpcTextDocumentIdentifier? = null,
    val position: LspJsonrpcLspPosition? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "textDocument" to bamValueOrNull(textDocument),
            "position" to bamValueOrNull(position)
        )

    companion object {
        // Null in gives null out; for any other input an instance is always built, with each
        // property read on its own through readObject and the nested type's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspCompletionParam? {
            if (json == null) return null
            return LspJsonrpcLspCompletionParam(
                textDocument =
                readObject(json.fields["textDocument"]) { value ->
                    LspJsonrpcTextDocumentIdentifier.fromJson(value)
                },
                position =
                readObject(json.fields["position"]) { value ->
                    LspJsonrpcLspPosition.fromJson(value)
                })
        }
    }
}
