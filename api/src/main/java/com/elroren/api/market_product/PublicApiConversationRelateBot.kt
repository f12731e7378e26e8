/*
 * Serialises a four-field bot summary (id, name, description and icon URL) to a BamValue object,
 * and parses it back from the same snake_case keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiConversationRelateBot(
  val id: String? = null,
  val name: String? = null,
  val description: String? = null,
  val iconUrl: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamInt64NumberOrNull(id),
    "name" to bamValueOrNull(name),
    "description" to bamValueOrNull(description),
    "icon_url" to bamValueOrNull(iconUrl),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicApiConversationRelateBot? {
      // Null input returns null instead of an empty bot.
      if (json == null) return null
      return PublicApiConversationRelateBot(
        id = readInt64(json.fields["id"]),
        name = readString(json.fields["name"]),
        description = readString(json.fields["description"]),
        iconUrl = readString(json.fields["icon_url"]),
      )
    }
  }
}
