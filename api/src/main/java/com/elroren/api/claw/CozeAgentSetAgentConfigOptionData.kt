/*
 * Maps a single optional current_value string between a Kotlin data class and a BamValue object,
 * with toJson and fromJson using the same key so a round trip keeps the field.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentSetAgentConfigOptionData(
  val currentValue: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "current_value" to currentValue.bamValueOrNull(),
    )

  companion object {
    // Returns null only when the input object is null; otherwise the field's value is whatever
    // readString gives for the current_value entry.
    fun fromJson(json: BamValue.ObjectValue?): CozeAgentSetAgentConfigOptionData? {
      if (json == null) return null
      return CozeAgentSetAgentConfigOptionData(
        currentValue = json.fields["current_value"].readString(),
      )
    }
  }
}
