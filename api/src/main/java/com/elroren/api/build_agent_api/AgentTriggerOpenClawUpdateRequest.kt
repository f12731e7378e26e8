/*
 * Carries the project id for a request that triggers an OpenClaw update, converting it to and from
 * a JSON object under the single key project_id.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class AgentTriggerOpenClawUpdateRequest(
    public val projectId: String? = null,
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
    )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AgentTriggerOpenClawUpdateRequest? {
            // A null object gives null, not an empty request.
            if (json == null) return null
            return AgentTriggerOpenClawUpdateRequest(
                projectId = readString(json.fields["project_id"]),
            )
        }
    }
}
