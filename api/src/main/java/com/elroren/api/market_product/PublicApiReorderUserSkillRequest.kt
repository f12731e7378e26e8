/*
 * Converts a skill reorder request to and from a BamValue object: it holds the ID of the skill to
 * move plus the IDs named as its previous and next skills. toJson writes the three IDs under
 * snake_case keys and the companion fromJson reads the same keys back.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * @property skillId Skill ID
 * @property prevSkillId Previous skill ID
 * @property nextSkillId Next skill ID
 */
public data class PublicApiReorderUserSkillRequest(
    public val skillId: String? = null,
    public val prevSkillId: String? = null,
    public val nextSkillId: String? = null,
) : BamJsonSerializable {
    /**
     * Each String ID is written with bamInt64NumberOrNull and read back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_id" to bamInt64NumberOrNull(skillId),
        "prev_skill_id" to bamInt64NumberOrNull(prevSkillId),
        "next_skill_id" to bamInt64NumberOrNull(nextSkillId),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiReorderUserSkillRequest? {
            if (json == null) return null
            return PublicApiReorderUserSkillRequest(
                skillId = readInt64((json.fields["skill_id"])),
                prevSkillId = readInt64((json.fields["prev_skill_id"])),
                nextSkillId = readInt64((json.fields["next_skill_id"])),
            )
        }
    }
}
