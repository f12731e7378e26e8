/*
 * Converts six optional string properties to and from a BAM object, with toJson and fromJson
 * pairing each property with the same snake_case key, so a key renamed in one method must be
 * renamed in the other or that property is lost on a round trip.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessageSkillScore(
    val skillId: String? = null,
    val skillShowName: String? = null,
    val desc: String? = null,
    val iconUrl: String? = null,
    val ratingCopy: String? = null,
    val itemId: String? = null,
) : BamJsonSerializable {

    /**
     * Entries follow constructor order, and every property goes through bamValueOrNull; none is
     * nested or numeric.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_id" to bamValueOrNull(value = skillId),
            "skill_show_name" to bamValueOrNull(value = skillShowName),
            "desc" to bamValueOrNull(value = desc),
            "icon_url" to bamValueOrNull(value = iconUrl),
            "rating_copy" to bamValueOrNull(value = ratingCopy),
            "item_id" to bamValueOrNull(value = itemId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageSkillScore? {
            // A null object gives null instead of an instance with six null properties.
            if (json == null) {
                return null
            }
            return MessageSkillScore(
                skillId = readString(value = json.fields["skill_id"]),
                    skillShowName = readString(value = json.fields["skill_show_name"]),
                    desc = readString(value = json.fields["desc"]),
                    iconUrl = readString(value = json.fields["icon_url"]),
                    ratingCopy = readString(value = json.fields["rating_copy"]),
                    itemId = readString(value = json.fields["item_id"]),
            )
        }
    }

}
