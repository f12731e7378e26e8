/*
 * Holds the single project identifier of the get request and converts it to and from a JSON object
 * with the key project_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentsMdGetAgentsMDRequest(
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull()
    )

    companion object {
        // Returns null only when json is null; otherwise projectId is whatever readString returns
        // for project_id.
        fun fromJson(json: BamValue.ObjectValue?): AgentsMdGetAgentsMDRequest? {
            return json?.let {
                AgentsMdGetAgentsMDRequest(
        projectId = it.fields["project_id"].readString()
                )
            }
        }
    }
}
