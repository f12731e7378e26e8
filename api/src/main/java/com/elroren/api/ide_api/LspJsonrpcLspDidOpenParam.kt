/*
 * Converts a did-open parameter, which carries a full text document item, to and from a BamValue
 * object under the key textDocument.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class LspJsonrpcLspDidOpenParam(
    val textDocument: LspJsonrpcTextDocumentItem? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "textDocument" to textDocument.bamValueOrNull(),
    )

    companion object {
        // A null input returns null; otherwise the item is decoded by the text document item's own
        // fromJson.
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspDidOpenParam? {
            if (json == null) {
                return null
            }
            return LspJsonrpcLspDidOpenParam(
                textDocument = json.fields["textDocument"].readObject { LspJsonrpcTextDocumentItem.fromJson(it) },
            )
        }
    }
}
