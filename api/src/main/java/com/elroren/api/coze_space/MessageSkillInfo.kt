/*
 * Converts an optional skill id and display name to and from a BAM object, keyed as skill_id and
 * skill_show_name in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessageSkillInfo(
    val skillId: String? = null,
    val skillShowName: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_id" to bamValueOrNull(value = skillId),
            "skill_show_name" to bamValueOrNull(value = skillShowName),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageSkillInfo? {
            // Null input returns null, while a present object always yields an instance, each
            // field built by readString from a map lookup that is null when the key is absent.
            if (json == null) {
                return null
            }
            return MessageSkillInfo(
                skillId = readString(value = json.fields["skill_id"]),
                    skillShowName = readString(value = json.fields["skill_show_name"]),
            )
        }
    }

}
