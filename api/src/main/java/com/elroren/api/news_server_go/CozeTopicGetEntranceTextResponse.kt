/*
 * Response whose entrance_text payload is held as an untyped map of JSON values and not as a
 * generated class, next to a numeric code and message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * entranceText keeps each entry as a raw BamValue, so callers must inspect its keys and value
 * types themselves.
 */
data class CozeTopicGetEntranceTextResponse(
  val entranceText: Map<String, BamValue>? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "entrance_text" to bamValueOrNull(entranceText),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  companion object {
    // Null input gives null. readJsonObject pulls the entrance_text map, and code and message go
    // through the scalar readers.
    fun fromJson(json: ObjectValue?): CozeTopicGetEntranceTextResponse? {
      if (json == null) {
        return null
      }
      return CozeTopicGetEntranceTextResponse(
        entranceText = readJsonObject(json.fields["entrance_text"]),
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
