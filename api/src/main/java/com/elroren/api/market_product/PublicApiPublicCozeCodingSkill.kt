/*
 * Carries a coding skill's id, names, descriptions and icon link, and converts them to and from a
 * BamValue object. toJson and fromJson use the same snake_case keys, which must stay identical for
 * a round trip.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiPublicCozeCodingSkill(
    val skillId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val showName: String? = null,
    val showDescription: String? = null,
    val iconUrl: String? = null,
) : BamJsonSerializable {
    /**
     * Only skillId goes through bamInt64NumberOrNull; the five text fields are written with
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "skill_id" to bamInt64NumberOrNull(skillId),
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
            "show_name" to bamValueOrNull(showName),
            "show_description" to bamValueOrNull(showDescription),
            "icon_url" to bamValueOrNull(iconUrl),
        )
    }

    companion object {
        /**
         * A null object yields null; otherwise skill_id is read with readInt64 to mirror how
         * toJson writes it, and the other keys with readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPublicCozeCodingSkill? {
            if (json == null) return null
            return PublicApiPublicCozeCodingSkill(
                skillId = readInt64(json.fields["skill_id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                showName = readString(json.fields["show_name"]),
                showDescription = readString(json.fields["show_description"]),
                iconUrl = readString(json.fields["icon_url"]),
            )
        }
    }
}
