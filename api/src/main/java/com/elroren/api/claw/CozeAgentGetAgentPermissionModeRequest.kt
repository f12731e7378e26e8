/*
 * Converts a permission-mode lookup request to and from a BamValue object. The request holds an
 * agent id, a session id and a project-session flag. toJson and fromJson use the same three
 * snake_case keys, so a request written by one reads back through the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CozeAgentGetAgentPermissionModeRequest(
    val agentId: String? = null,
    val sessionId: String? = null,
    val isProjectSession: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "agent_id" to bamValueOrNull(agentId),
        "session_id" to bamValueOrNull(sessionId),
        "is_project_session" to bamValueOrNull(isProjectSession),
    )

    companion object {
        // Returns null only when the whole object is null. Otherwise it always builds a request,
        // reading each field from its own key.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGetAgentPermissionModeRequest? {
            if (json == null) return null
            return CozeAgentGetAgentPermissionModeRequest(
                agentId = readString(json.fields["agent_id"]),
                sessionId = readString(json.fields["session_id"]),
                isProjectSession = readBoolean(json.fields["is_project_session"]),
            )
        }
    }
}
