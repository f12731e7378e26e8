/*
 * Holds upgrade guide content, a list of note strings and one command string, and converts it to
 * and from a BamValue object keyed "notes" and "command".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class CozeAgentUpgradeGuideData(
  val notes: List<String>? = null,
  val command: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "notes" to bamValueOrNull(value = this.notes),
      "command" to bamValueOrNull(value = this.command)
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeAgentUpgradeGuideData? {
      return if (json == null) null else CozeAgentUpgradeGuideData(
        notes = readList(json.fields["notes"]) { value -> readString(value) },
        command = readString(json.fields["command"])
      )
    }
  }
}
