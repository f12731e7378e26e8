/*
 * Maps a preview-URL response between a BAM JSON object and a Kotlin data class. toJson writes
 * each of the five fields under its own key, and the companion's fromJson reads them back, handing
 * the nested inline and card objects to their own fromJson through readObject. Every field
 * defaults to null, so a partly filled response can be built.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiPreviewURLResponse(
    val code: Double? = null,
    val message: String? = null,
    val challenge: String? = null,
    val inline: PublicApiPreviewURLInline? = null,
    val card: PublicApiPreviewURLCard? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "challenge" to bamValueOrNull(challenge),
        "inline" to bamValueOrNull(inline),
        "card" to bamValueOrNull(card)
    )
    companion object {
        // Returns null only when the whole object is null; a missing key passes null to its
        // reader.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPreviewURLResponse? =
            json?.let { PublicApiPreviewURLResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                challenge = readString(json.fields["challenge"]),
                inline = readObject(json.fields["inline"], PublicApiPreviewURLInline::fromJson),
                card = readObject(json.fields["card"], PublicApiPreviewURLCard::fromJson)
            ) }
    }
}
