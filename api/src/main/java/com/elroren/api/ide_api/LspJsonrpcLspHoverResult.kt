/*
 * Converts a hover reply to and from a BamValue object: toJson writes contents and range under
 * fixed keys, and fromJson reads those keys back, handing each nested object to the matching
 * type's fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class LspJsonrpcLspHoverResult(
    val contents: LspJsonrpcMarkupContent? = null,
    val range: LspJsonrpcLspRange? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "contents" to bamValueOrNull(contents),
        "range" to bamValueOrNull(range),
    )

    companion object {
        // A null input yields null, not an empty result; the keys read here must stay identical to
        // those in toJson for a round trip to hold.
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspHoverResult? {
            if (json == null) return null
            return LspJsonrpcLspHoverResult(
                contents = readObject(json.fields["contents"]) { o -> LspJsonrpcMarkupContent.fromJson(o) },
                range = readObject(json.fields["range"]) { o -> LspJsonrpcLspRange.fromJson(o) },
            )
        }
    }
}
