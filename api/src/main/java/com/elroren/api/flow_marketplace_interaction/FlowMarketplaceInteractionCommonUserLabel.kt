/*
 * Carries a user label's five optional text fields and converts it to and from a BAM object keyed
 * by snake_case names. toJson and fromJson use the same five keys, so a label written by one can
 * be read back by the other.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FlowMarketplaceInteractionCommonUserLabel(
    val labelId: String? = null,
    val labelName: String? = null,
    val iconUri: String? = null,
    val iconUrl: String? = null,
    val jumpLink: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label_id" to bamValueOrNull(labelId),
        "label_name" to bamValueOrNull(labelName),
        "icon_uri" to bamValueOrNull(iconUri),
        "icon_url" to bamValueOrNull(iconUrl),
        "jump_link" to bamValueOrNull(jumpLink)
    )

    companion object {
        // Returns null only when no object is given; otherwise each field is read from its key,
        // and an absent key reaches readString as null.
        fun fromJson(json: BamValue.ObjectValue?): FlowMarketplaceInteractionCommonUserLabel? {
            val o = json ?: return null
            return FlowMarketplaceInteractionCommonUserLabel(
                labelId = readString(o.fields["label_id"]),
                labelName = readString(o.fields["label_name"]),
                iconUri = readString(o.fields["icon_uri"]),
                iconUrl = readString(o.fields["icon_url"]),
                jumpLink = readString(o.fields["jump_link"])
            )
        }
    }
}
