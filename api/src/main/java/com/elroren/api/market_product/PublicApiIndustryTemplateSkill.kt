/*
 * Maps a skill entry of an industry template to and from a BamValue object. toJson and fromJson
 * use the same six snake_case keys. The id is a Kotlin string that is written with the int64
 * number helper and read back with readInt64.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Type definition for PublicApiIndustryTemplateSkill
 */
data class PublicApiIndustryTemplateSkill(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val isPaid: Boolean? = null,
    val isDataset: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Only id uses bamInt64NumberOrNull. The text fields and the two Boolean flags go through
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_url" to bamValueOrNull(iconUrl),
        "is_paid" to bamValueOrNull(isPaid),
        "is_dataset" to bamValueOrNull(isDataset),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiIndustryTemplateSkill? {
            // A null input returns null. Any non-null object always produces an instance, even one
            // with no known keys.
            if (json == null) {
                return null
            }
            return PublicApiIndustryTemplateSkill(
                id = readInt64(json.fields["id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUrl = readString(json.fields["icon_url"]),
                isPaid = readBoolean(json.fields["is_paid"]),
                isDataset = readBoolean(json.fields["is_dataset"]),
            )
        }
    }
}
