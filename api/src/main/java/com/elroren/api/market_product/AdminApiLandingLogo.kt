/*
 * Holds one landing-page logo entry, a company name plus image info, and converts it to and from a
 * BamValue object under the keys company_name and logo.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiLandingLogo(
    val companyName: String? = null,
    val logo: ProductCommonImageInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("company_name" to bamValueOrNull(companyName),
            "logo" to bamValueOrNull(logo))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiLandingLogo? {
            // A missing object gives null rather than a logo with every field empty.
            if (json == null) return null
            return AdminApiLandingLogo(readString(json.fields.get("company_name")),
                readObject(json.fields.get("logo")) {
                    ProductCommonImageInfo.fromJson(it)
                })
        }
    }
}
