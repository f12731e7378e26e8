/*
 * Holds an image's key, url and origin url and converts it to and from a BamValue object under the
 * keys key, url and origin_url.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FlowMarketplaceInteractionCommonImage(
    val key: String? = null,
    val url: String? = null,
    val originUrl: String? = null,
) : BamJsonSerializable {

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FlowMarketplaceInteractionCommonImage? {
            // A null object yields null, and each field is read as a string on its own.
            val obj = json ?: return null
            return FlowMarketplaceInteractionCommonImage(
                key = obj.fields["key"].readString(),
                url = obj.fields["url"].readString(),
                originUrl = obj.fields["origin_url"].readString(),
            )
        }
    }

    /**
     * Writes originUrl under origin_url, the same snake_case key that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "key" to key.bamValueOrNull(),
        "url" to url.bamValueOrNull(),
        "origin_url" to originUrl.bamValueOrNull(),
    )
}
