/*
 * Converts a go-to-definition request, made of a document identifier and a position, between this
 * class and a BamValue object keyed textDocument and position. It has the same shape and keys as
 * the completion request parameter, and fromJson returns null only for a null input, otherwise
 * building an instance from the two nested readers.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class LspJsonrpcLspDefinitionParam(
    val textDocument: LspJsonrpcTextDocumentIdentifier? = null,
    val position: LspJsonrpcLspPosition? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "textDocument" to bamValueOrNull(textDocument),
            "position" to bamValueOrNull(position)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspDefinitionParam? {
            if (json == null) return null
            return LspJsonrpcLspDefinitionParam(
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
