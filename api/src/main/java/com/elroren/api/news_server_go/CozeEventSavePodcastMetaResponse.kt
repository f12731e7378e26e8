/*
 * Holds the reply of a save-podcast-meta call as an optional numeric code and message. toJson
 * writes them to a BamValue object under "code" and "message", and fromJson reads the same keys
 * back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeEventSavePodcastMetaResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeEventSavePodcastMetaResponse? {
      // A missing object yields a null response, not a response whose fields are all null.
      if (json == null) return null
      return CozeEventSavePodcastMetaResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
