/*
 * Request naming the project whose OpenClaw update status is wanted. Its one field maps to
 * project_id in both directions, and fromJson builds an instance from any non-null object, even
 * one without that key.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentGetOpenClawUpdateStatusRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("project_id" to bamValueOrNull(projectId))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentGetOpenClawUpdateStatusRequest? {
            if (json == null) return null
            return AgentGetOpenClawUpdateStatusRequest(
                projectId = readString(json.fields["project_id"]),
            )
        }
    }
}
