/*
 * Describes one tool authorisation entry that ties a claw, an agent type and a device to an auth
 * status. It converts to and from a BamValue object using snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DesktopToolAuthRecord(
  val clawId: String? = null,
  val agentType: DesktopAuthAgentType? = null,
  val deviceId: String? = null,
  val deviceName: String? = null,
  val authStatus: DesktopToolAuthStatus? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "claw_id" to bamValueOrNull(clawId),
    "agent_type" to bamValueOrNull(agentType),
    "device_id" to bamValueOrNull(deviceId),
    "device_name" to bamValueOrNull(deviceName),
    "auth_status" to bamValueOrNull(authStatus),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DesktopToolAuthRecord? {
      if (json == null) return null
      // Both enum fields are decoded through their own fromJson, so an unrecognised auth_status
      // number leaves authStatus null instead of throwing. Plain text fields go through
      // readString.
      return DesktopToolAuthRecord(
        clawId = json.fields["claw_id"].readString(),
        agentType = DesktopAuthAgentType.fromJson(json.fields["agent_type"]),
        deviceId = json.fields["device_id"].readString(),
        deviceName = json.fields["device_name"].readString(),
        authStatus = DesktopToolAuthStatus.fromJson(json.fields["auth_status"]),
      )
    }
  }
}
