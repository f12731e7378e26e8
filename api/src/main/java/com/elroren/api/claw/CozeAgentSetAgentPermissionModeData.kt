/*
 * Holds the previous and current permission modes as two optional strings, written to and read
 * from previous_mode and current_mode in a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentSetAgentPermissionModeData(
  val previousMode: String? = null,
  val currentMode: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "previous_mode" to previousMode.bamValueOrNull(),
      "current_mode" to currentMode.bamValueOrNull(),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeAgentSetAgentPermissionModeData? {
      if (json == null) return null
      // The two modes are read independently, so either can be null while the other is present.
      return CozeAgentSetAgentPermissionModeData(
        previousMode = json.fields["previous_mode"].readString(),
        currentMode = json.fields["current_mode"].readString(),
      )
    }
  }
}
