/*
 * Holds the optional fields of a produced-bot update and converts them to and from a BamValue
 * object. toJson writes each property under a snake_case key, and fromJson reads the same five
 * keys back, so the two key lists must match for a round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PlaygroundUpdateProducedBotRequest(
  public val botId: String? = null,
  public val name: String? = null,
  public val description: String? = null,
  public val iconUrl: String? = null,
  public val iconUri: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "bot_id" to botId.bamValueOrNull(),
    "name" to name.bamValueOrNull(),
    "description" to description.bamValueOrNull(),
    "icon_url" to iconUrl.bamValueOrNull(),
    "icon_uri" to iconUri.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundUpdateProducedBotRequest? {
      // A null object gives a null request, not a request with every field null.
      if (json == null) return null
      return PlaygroundUpdateProducedBotRequest(
        botId = (json.fields["bot_id"]).readString(),
        name = (json.fields["name"]).readString(),
        description = (json.fields["description"]).readString(),
        iconUrl = (json.fields["icon_url"]).readString(),
        iconUri = (json.fields["icon_uri"]).readString(),
      )
    }
  }
}
