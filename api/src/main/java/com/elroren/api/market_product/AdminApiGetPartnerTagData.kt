/*
 * Holds the list of partner tags returned by the partner-tag query, mapped to and from the
 * partner_tags key.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class AdminApiGetPartnerTagData(
    public val partnerTags: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "partner_tags" to partnerTags.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetPartnerTagData? = json?.let {
            AdminApiGetPartnerTagData(
                partnerTags = (it.fields["partner_tags"]).readList { value -> value.readString() },
            )
        }
    }
}
