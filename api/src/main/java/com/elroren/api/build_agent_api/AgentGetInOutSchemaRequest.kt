/*
 * Request body that names an agent by project and space id so its input and output schema can be
 * fetched. It is serialized to and from a BAM object under project_id and space_id.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentGetInOutSchemaRequest(
    val projectId: String? = null,
    val spaceId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to projectId.bamValueOrNull(),
            "space_id" to spaceId.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentGetInOutSchemaRequest? {
            // Returns null only when json itself is null; otherwise both fields are read by the
            // same keys that toJson writes.
            return json?.let {
                AgentGetInOutSchemaRequest(
                    projectId = it.fields["project_id"].readString(),
                    spaceId = it.fields["space_id"].readString()
                )
            }
        }
    }
}
