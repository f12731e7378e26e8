/*
 * Request carrying a single optional project id, written to and read from a BamValue object under
 * the key project_id. fromJson returns null only when given no object at all.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentGetOpenClawSettingsRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("project_id" to bamValueOrNull(projectId))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentGetOpenClawSettingsRequest? {
            if (json == null) return null
            return AgentGetOpenClawSettingsRequest(
                projectId = readString(json.fields["project_id"]),
            )
        }
    }
}
