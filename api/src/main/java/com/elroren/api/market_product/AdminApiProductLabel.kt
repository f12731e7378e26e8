/*
 * Carries a product label's id, display name and two icon references, converted to and from a
 * keyed object. The id is a String in Kotlin but is written with bamInt64NumberOrNull and read
 * with readInt64. The other three fields go through bamValueOrNull and readString.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AdminApiProductLabel(
    val id: String? = null,
    val showName: String? = null,
    val iconUri: String? = null,
    val iconUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "show_name" to bamValueOrNull(showName),
        "icon_uri" to bamValueOrNull(iconUri),
        "icon_url" to bamValueOrNull(iconUrl),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiProductLabel? {
            // Absent input gives null, not an empty label.
            if (json == null) return null
            return AdminApiProductLabel(
                id = readInt64(json.fields["id"]),
                showName = readString(json.fields["show_name"]),
                iconUri = readString(json.fields["icon_uri"]),
                iconUrl = readString(json.fields["icon_url"]),
            )
        }
    }
}
