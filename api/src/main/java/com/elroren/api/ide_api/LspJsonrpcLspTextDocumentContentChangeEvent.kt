package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * An event describing a change to a text document.
 */
data class LspJsonrpcLspTextDocumentContentChangeEvent(
    /**
     * The range of the document that changed.
     */
    val range: LspJsonrpcLspRange? = null,

    /**
     * The new text of the document.
     */
    val text: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "range" to range.bamValueOrNull(),
            "text" to text.bamValueOrNull(),
        )

    companion object {
        // A null object gives null, not an empty event.
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspTextDocumentContentChangeEvent? {
            json ?: return null
            // Under LSP, a change with no range replaces the whole document with text; a null
            // range is kept as null here.
            return LspJsonrpcLspTextDocumentContentChangeEvent(
                range = json.fields["range"].readObject { LspJsonrpcLspRange.fromJson(it) },
                text = json.fields["text"].readString(),
            )
        }
    }
}
