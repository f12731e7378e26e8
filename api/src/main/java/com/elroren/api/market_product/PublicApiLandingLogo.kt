/*
 * Carries one logo address for a landing page and converts it to and from a Bam object under the
 * key logo_url.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 致谢logo
 */
data class PublicApiLandingLogo(
    /**
     * logo url
     */
    val logoUrl: String? = null
) : BamJsonSerializable {
    /**
     * Emits a single-field object, and the key logo_url must stay the same as the one fromJson
     * reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "logo_url" to bamValueOrNull(logoUrl)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiLandingLogo? {
            if (json == null) return null
            return PublicApiLandingLogo(
                logoUrl = readString(json.fields["logo_url"]),
            )
        }
    }
}
