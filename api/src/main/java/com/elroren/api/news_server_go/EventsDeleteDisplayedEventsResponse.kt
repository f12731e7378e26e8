/*
 * Holds an optional numeric code and a text message, mapped to the keys code and message in both
 * directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class EventsDeleteDisplayedEventsResponse(
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  companion object {
    // The result is null only when the object itself is null; each key is handed to readDouble or
    // readString as found, and the code is kept as a Double rather than an integer.
    fun fromJson(json: BamValue.ObjectValue?): EventsDeleteDisplayedEventsResponse? = json?.let {
      EventsDeleteDisplayedEventsResponse(
        code = readDouble(it.fields["code"]),
        message = readString(it.fields["message"]),
      )
    }
  }
}
