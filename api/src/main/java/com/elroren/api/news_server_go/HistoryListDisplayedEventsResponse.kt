/*
 * Models the reply of the displayed-events history call: an EventsListEvent payload plus a numeric
 * code and a message, mapped to and from a bam object under the keys data, code and message.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class HistoryListDisplayedEventsResponse(
  val data: EventsListEvent? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
    "code" to code.bamValueOrNull(),
    "message" to message.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): HistoryListDisplayedEventsResponse? {
      if (json == null) return null
      return HistoryListDisplayedEventsResponse(
        data = json.fields["data"].readObject { EventsListEvent.fromJson(it) },
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
    }
  }
}
