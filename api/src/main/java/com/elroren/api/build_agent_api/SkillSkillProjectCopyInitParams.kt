/*
 * Wraps one optional project id, held as a String but written with bamInt64NumberOrNull and read
 * with readInt64, and converts it to and from a BamValue object under the key original_project_id.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class SkillSkillProjectCopyInitParams(val originalProjectId: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("original_project_id" to bamInt64NumberOrNull(originalProjectId))

    companion object {
        // A null object yields null, not an instance with a null id.
        fun fromJson(json: BamValue.ObjectValue?): SkillSkillProjectCopyInitParams? {
            if (json == null) {
                return null
            }
            return SkillSkillProjectCopyInitParams(originalProjectId = json.fields["original_project_id"].readInt64())
        }
    }
}
