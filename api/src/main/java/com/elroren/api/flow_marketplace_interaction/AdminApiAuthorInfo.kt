/*
 * Converts an admin-side author record to and from a BAM JSON object. toJson builds the object
 * from five optional fields, and the companion fromJson rebuilds the record from the same
 * snake_case keys. The author_type and status enums are parsed by their own fromJson, so both
 * directions and those enum parsers must agree on key names.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AdminApiAuthorInfo(
    val id: String? = null,
    val iconUrl: String? = null,
    val authorName: String? = null,
    val authorType: FlowMarketplaceInteractionCommonAuthorType? = null,
    val status: FlowMarketplaceInteractionCommonUserStatus? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamInt64NumberOrNull(id),
            "icon_url" to bamValueOrNull(iconUrl),
            "author_name" to bamValueOrNull(authorName),
            "author_type" to bamValueOrNull(authorType),
            "status" to bamValueOrNull(status)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiAuthorInfo? {
            // A missing object gives a null author, so callers can tell it apart from an author
            // whose fields are all unset.
            if (json == null) return null
            return AdminApiAuthorInfo(
                id = readInt64(json.fields["id"]),
                iconUrl = readString(json.fields["icon_url"]),
                authorName = readString(json.fields["author_name"]),
                authorType = FlowMarketplaceInteractionCommonAuthorType.fromJson(json.fields["author_type"]),
                status = FlowMarketplaceInteractionCommonUserStatus.fromJson(json.fields["status"])
            )
        }
    }
}
