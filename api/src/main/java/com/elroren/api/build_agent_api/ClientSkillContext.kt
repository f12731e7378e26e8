/*
 * Holds an optional space skill context and converts it to and from a BAM JSON object under the
 * key "space_skill". Encoding and decoding of the nested object are left to
 * ClientSpaceSkillContext.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class ClientSkillContext(
    val spaceSkill: ClientSpaceSkillContext? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "space_skill" to bamValueOrNull(this.spaceSkill)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ClientSkillContext? {
            // A null input returns null instead of a context whose spaceSkill is unset.
            if (json == null) return null
            return ClientSkillContext(
                spaceSkill = readObject(json.fields["space_skill"], ClientSpaceSkillContext::fromJson)
            )
        }
    }
}
