/*
 * Asks for a new tool authorisation status for one claw, agent type and device, and serialises to
 * or from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DesktopUpdateDesktopUseAgentToolAuthRequest(
  val clawId: String? = null,
  val status: DesktopToolAuthStatus? = null,
  val agentType: DesktopAuthAgentType? = null,
  val deviceId: String? = null,
) : BamJsonSerializable {
  /**
   * The claw_id, agent_type and device_id keys match DesktopToolAuthRecord, but the new status
   * goes under status rather than auth_status.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "claw_id" to bamValueOrNull(clawId),
    "status" to bamValueOrNull(status),
    "agent_type" to bamValueOrNull(agentType),
    "device_id" to bamValueOrNull(deviceId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DesktopUpdateDesktopUseAgentToolAuthRequest? {
      // A null object yields a null request.
      if (json == null) return null
      return DesktopUpdateDesktopUseAgentToolAuthRequest(
        clawId = json.fields["claw_id"].readString(),
        status = DesktopToolAuthStatus.fromJson(json.fields["status"]),
        agentType = DesktopAuthAgentType.fromJson(json.fields["agent_type"]),
        deviceId = json.fields["device_id"].readString(),
      )
    }
  }
}
