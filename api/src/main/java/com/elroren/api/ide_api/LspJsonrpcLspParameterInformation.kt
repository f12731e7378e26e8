/*
 * Converts a parameter's string label and its documentation to and from a BamValue object, parsing
 * the documentation through LspJsonrpcMarkupContent.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class LspJsonrpcLspParameterInformation(
    val label: String? = null,
    val documentation: LspJsonrpcMarkupContent? = null,
) : BamJsonSerializable {
    /**
     * Writes the same two keys that fromJson reads, so renaming a key on one side alone breaks the
     * round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label" to bamValueOrNull(label),
        "documentation" to bamValueOrNull(documentation),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspParameterInformation? {
            // Null input returns null rather than an empty object.
            if (json == null) return null
            return LspJsonrpcLspParameterInformation(
                label = readString(json.fields["label"]),
                documentation = readObject(json.fields["documentation"]) { o -> LspJsonrpcMarkupContent.fromJson(o) },
            )
        }
    }
}
