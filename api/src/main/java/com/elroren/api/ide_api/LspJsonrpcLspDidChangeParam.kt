/*
 * Converts a did-change parameter, a versioned document identifier plus a list of content change
 * events, to and from a BamValue object keyed textDocument and contentChanges. Each nested value
 * is decoded by its own type's fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class LspJsonrpcLspDidChangeParam(
    val textDocument: LspJsonrpcVersionedTextDocumentIdentifier? = null,
    val contentChanges: List<LspJsonrpcLspTextDocumentContentChangeEvent>? = null,
) : BamJsonSerializable {
    /**
     * The keys written here must match the keys fromJson looks up, or that field is lost when an
     * object is written and read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "textDocument" to textDocument.bamValueOrNull(),
        "contentChanges" to contentChanges.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspDidChangeParam? {
            if (json == null) {
                return null
            }
            // Each element of contentChanges is decoded separately through readObject and the
            // change event's fromJson.
            return LspJsonrpcLspDidChangeParam(
                textDocument = json.fields["textDocument"].readObject { LspJsonrpcVersionedTextDocumentIdentifier.fromJson(it) },
                contentChanges = json.fields["contentChanges"].readList { item -> item.readObject { LspJsonrpcLspTextDocumentContentChangeEvent.fromJson(it) } },
            )
        }
    }
}
