/*
 * Wraps an LSP document uri and maps it to and from a BamValue object under the single key "uri".
 * fromJson reads the key that toJson writes.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * A literal to identify a text document.
 */
data class LspJsonrpcTextDocumentIdentifier(
    /**
     * The text document's uri.
     */
    val uri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "uri" to uri.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcTextDocumentIdentifier? {
            // A null object gives a null identifier rather than one with a null uri.
            json ?: return null
            return LspJsonrpcTextDocumentIdentifier(
                uri = json.fields["uri"].readString(),
            )
        }
    }
}
