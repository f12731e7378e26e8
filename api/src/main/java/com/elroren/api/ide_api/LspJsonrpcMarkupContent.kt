package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * A `MarkupContent` literal represents a string value which content is interpreted based on its kind flag.
 */
data class LspJsonrpcMarkupContent(
    /**
     * The type of the Markup
     */
    val kind: String? = null,

    /**
     * The content itself
     */
    val `value`: String? = null,
) : BamJsonSerializable {
    /**
     * Under LSP, kind is expected to be "plaintext" or "markdown"; nothing here checks it, so any
     * string passes through.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "kind" to kind.bamValueOrNull(),
            "value" to `value`.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcMarkupContent? {
            // A null object gives null.
            json ?: return null
            return LspJsonrpcMarkupContent(
                kind = json.fields["kind"].readString(),
                value = json.fields["value"].readString(),
            )
        }
    }
}
