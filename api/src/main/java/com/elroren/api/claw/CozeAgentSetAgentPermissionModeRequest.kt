/*
 * Builds the request for changing an agent's permission mode within a session, pairing agent and
 * session IDs with the requested mode and an isProjectSession flag. toJson and fromJson convert it
 * to and from a BamValue object under matching snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * Every property defaults to null, so a request can be built with only the fields a caller sets.
 */
data class CozeAgentSetAgentPermissionModeRequest(
  val agentId: String? = null,
  val sessionId: String? = null,
  val permissionMode: String? = null,
  val isProjectSession: Boolean? = null,
) : BamJsonSerializable {
  /**
   * The nullable fields, the Boolean flag included, go through bamValueOrNull rather than being
   * written directly.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "agent_id" to agentId.bamValueOrNull(),
      "session_id" to sessionId.bamValueOrNull(),
      "permission_mode" to permissionMode.bamValueOrNull(),
      "is_project_session" to isProjectSession.bamValueOrNull(),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeAgentSetAgentPermissionModeRequest? {
      if (json == null) return null
      // isProjectSession is read with readBoolean, while the two IDs and the mode use readString,
      // and a null input object yields null.
      return CozeAgentSetAgentPermissionModeRequest(
        agentId = json.fields["agent_id"].readString(),
        sessionId = json.fields["session_id"].readString(),
        permissionMode = json.fields["permission_mode"].readString(),
        isProjectSession = json.fields["is_project_session"].readBoolean(),
      )
    }
  }
}
