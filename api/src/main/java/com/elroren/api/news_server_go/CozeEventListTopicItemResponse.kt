/*
 * Response for a topic item listing: a list of recommend items with a code and message, mapped to
 * and from a BamValue object under the same keys in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeEventListTopicItemResponse(
  val events: List<CozeEventCozeRecommendItem>? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "events" to bamValueOrNull(events),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeEventListTopicItemResponse? {
      if (json == null) {
        return null
      }
      return CozeEventListTopicItemResponse(
        events = readList(json.fields["events"]) { item -> readObject(item, CozeEventCozeRecommendItem::fromJson) },
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
