/*
 * Wraps the project id sent to pack a skill, mapping it to and from a BamValue object under the
 * project_id key.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SkillPackSkillRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SkillPackSkillRequest? {
            // A null object gives a null request rather than a request with an empty id.
            if (json == null) return null
            return SkillPackSkillRequest(
                projectId = readString(json.fields["project_id"]),
            )
        }
    }
}
