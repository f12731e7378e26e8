/*
 * Converts an industry category (id, name, icon URL) to and from a BAM object. Both directions use
 * the same snake_case keys, and a null input object gives a null category.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PublicApiIndustryCategory(
    val id: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "name" to bamValueOrNull(name),
        "icon_url" to bamValueOrNull(iconUrl),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiIndustryCategory? {
            if (json == null) {
                return null
            }
            return PublicApiIndustryCategory(
                id = readInt64(json.fields["id"]),
                name = readString(json.fields["name"]),
                iconUrl = readString(json.fields["icon_url"]),
            )
        }
    }
}
