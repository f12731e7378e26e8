/*
 * Maps a bot-info request between its Kotlin fields and a BamValue object keyed "Version" and
 * "BotID". toJson and fromJson use the same keys, so renaming a key on one side alone breaks round
 * trips.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeveloperApiGetBotInfoRequest(
  val version: Double? = null,
  val botID: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "Version" to bamValueOrNull(version),
    "BotID" to bamValueOrNull(botID)
  )

  companion object {
    // A null object gives a null request, not a request with empty fields.
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBotInfoRequest? =
      if (json == null) null else DeveloperApiGetBotInfoRequest(version =
      readDouble(json.fields["Version"]), botID =
      readString(json.fields["BotID"]))
  }
}
