/*
 * Converts a card update request to and from a BamValue object. toJson writes cardId, name and
 * cardStatus under the snake_case keys "card_id", "name" and "card_status", and the companion
 * fromJson reads the same keys back, so both key sets must stay in step for a round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiUpdateCardInfoRequest(
  val cardId: String? = null,
  val name: String? = null,
  val cardStatus: DeveloperApiCardStatus? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "card_id" to bamValueOrNull(cardId),
    "name" to bamValueOrNull(name),
    "card_status" to bamValueOrNull(cardStatus),
  )

  public companion object {
    // Returns null when the whole object is null. Otherwise each field is read on its own, and the
    // card status is handed to DeveloperApiCardStatus.fromJson.
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateCardInfoRequest? {
      if (json == null) return null
      return DeveloperApiUpdateCardInfoRequest(
        cardId = readString(json.fields["card_id"]),
        name = readString(json.fields["name"]),
        cardStatus = DeveloperApiCardStatus.fromJson(json.fields["card_status"])
      )
    }
  }
}
