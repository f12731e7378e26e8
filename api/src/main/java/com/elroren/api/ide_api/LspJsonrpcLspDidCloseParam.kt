/*
 * Converts a did-close parameter, holding only a plain text document identifier, to and from a
 * BamValue object under the key textDocument.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class LspJsonrpcLspDidCloseParam(
    val textDocument: LspJsonrpcTextDocumentIdentifier? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "textDocument" to textDocument.bamValueOrNull(),
    )

    companion object {
        // A null object yields a null parameter; otherwise textDocument is read through readObject
        // and the identifier's fromJson.
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspDidCloseParam? {
            if (json == null) {
                return null
            }
            return LspJsonrpcLspDidCloseParam(
                textDocument = json.fields["textDocument"].readObject { LspJsonrpcTextDocumentIdentifier.fromJson(it) },
            )
        }
    }
}
