/*
 * Carries a skill's key-value secret, with its id and tips, and converts it to and from a BAM
 * object under snake_case keys. toJson and the companion fromJson use the same four keys, so
 * renaming a key on one side alone breaks round-tripping.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class AgentSkillSecret(
    public val skillId: String? = null,
    public val skillKey: String? = null,
    public val skillValue: String? = null,
    public val tips: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_id" to skillId.bamValueOrNull(),
        "skill_key" to skillKey.bamValueOrNull(),
        "skill_value" to skillValue.bamValueOrNull(),
        "tips" to tips.bamValueOrNull(),
    )

    public companion object {
        // A null object yields null; any other object produces an instance whose four string
        // properties are each read with readString.
        public fun fromJson(json: BamValue.ObjectValue?): AgentSkillSecret? {
            if (json == null) return null
            return AgentSkillSecret(
                skillId = json.fields["skill_id"].readString(),
                skillKey = json.fields["skill_key"].readString(),
                skillValue = json.fields["skill_value"].readString(),
                tips = json.fields["tips"].readString(),
            )
        }
    }
}
