/*
 * Wraps a custom card held as a single optional string, written to and read from a BamValue object
 * under the key card.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class EventCustomCard(
  val card: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "card" to bamValueOrNull(this.card),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): EventCustomCard? {
      // A null object yields null, not a card holding a null string.
      json ?: return null
      return EventCustomCard(
        card = readString(json.fields["card"]),
      )
    }
  }
}
