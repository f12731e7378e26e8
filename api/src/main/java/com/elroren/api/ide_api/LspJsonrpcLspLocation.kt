/*
 * Converts a document location, a uri string plus a range, to and from a BamValue object, reading
 * the uri as a plain string and the range through LspJsonrpcLspRange.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class LspJsonrpcLspLocation(
    val uri: String? = null,
    val range: LspJsonrpcLspRange? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uri" to bamValueOrNull(uri),
        "range" to bamValueOrNull(range),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspLocation? {
            // Null input gives null; a missing key makes the map lookup yield null, which is
            // passed to the reader as is.
            if (json == null) return null
            return LspJsonrpcLspLocation(
                uri = readString(json.fields["uri"]),
                range = readObject(json.fields["range"]) { o -> LspJsonrpcLspRange.fromJson(o) },
            )
        }
    }
}
