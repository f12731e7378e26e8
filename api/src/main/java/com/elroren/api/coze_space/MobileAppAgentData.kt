/*
 * Converts mobile app agent data between this class and a BamValue object with the keys agent_id
 * and min_app_version.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class MobileAppAgentData(
  val agentId: String? = null,
  val minAppVersion: String? = null,
): BamJsonSerializable {
  /**
   * agentId is a String here but is written through bamInt64NumberOrNull and read back with
   * readInt64, so it travels as a 64-bit number while minAppVersion stays text.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "agent_id" to agentId.bamInt64NumberOrNull(),
    "min_app_version" to minAppVersion.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): MobileAppAgentData? = when (json) {
      null -> null
      else -> MobileAppAgentData(
        agentId = readInt64(value = json.fields["agent_id"]),
        minAppVersion = readString(value = json.fields["min_app_version"]),
      )
    }
  }
}
