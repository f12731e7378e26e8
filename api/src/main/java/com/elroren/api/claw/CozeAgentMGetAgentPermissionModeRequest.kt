/*
 * Holds a request naming a session, a list of agent ids and a project-session flag, and maps it to
 * and from a BamValue object whose keys are the snake_case forms of the properties.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

data class CozeAgentMGetAgentPermissionModeRequest(

    val sessionId: String? = null,
    val agentIds: List<String>? = null,

    val isProjectSession: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "session_id" to sessionId.bamValueOrNull(),
        "agent_ids" to agentIds.bamValueOrNull(),
        "is_project_session" to isProjectSession.bamValueOrNull()
    )

    companion object {
        // A null object gives null. Otherwise each value is read by key and passed by position, so
        // the arguments must stay in the constructor's order.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentMGetAgentPermissionModeRequest? {
            if (json == null) {
                return null
            }
            return CozeAgentMGetAgentPermissionModeRequest(
                json.fields["session_id"].readString(),
                json.fields["agent_ids"].readList { it.readString() },
                json.fields["is_project_session"].readBoolean()
            )
        }
    }
}
