/*
 * Refers to a skill by its optional skill_id, and converts that single field to and from a
 * BamValue object.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventSkillReference(
    val skillId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_id" to skillId.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventSkillReference? {
            // Only a null object makes fromJson return null; for any other object, the id is
            // whatever readString yields for skill_id.
            if (json == null) return null
            return EventSkillReference(
                json.fields["skill_id"].readString()
            )
        }
    }
}
