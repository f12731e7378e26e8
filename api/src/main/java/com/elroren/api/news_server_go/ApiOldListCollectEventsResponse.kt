/*
 * Maps the collect-events list response to and from a BamValue object with three nullable fields
 * under the keys data, code and message. toJson and fromJson use the same keys, so a value written
 * by one can be read back by the other. The nested data object is built by
 * EventsCollectListEvent.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiOldListCollectEventsResponse(
  val data: EventsCollectListEvent? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiOldListCollectEventsResponse? {
      // A null object gives a null response, not a response whose fields are all null.
      if (json == null) return null
      return ApiOldListCollectEventsResponse(
        data = json.fields["data"].readObject<EventsCollectListEvent> { value -> EventsCollectListEvent.fromJson(value) },
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
    }
  }
}
