/*
 * Maps a delete-card request's optional card id to and from a BamValue object keyed card_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDeleteCardRequest(val cardId: String? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "card_id" to bamValueOrNull(cardId),
  )

  companion object {
    // A null json gives null; otherwise the card_id lookup, null if the key is absent, goes to
    // readString.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteCardRequest? = json?.let {
      DeveloperApiDeleteCardRequest(
          cardId = json.fields["card_id"].readString(),
      )
    }
  }
}
