/*
 * Holds a reply made of a numeric code, a message and a map of per-topic update data, and converts
 * it to and from a BamValue object. The map keeps its values as raw BamValue entries, so callers
 * must interpret each one themselves, and toJson writes the map back through bamValueOrNull
 * without changing it.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class CozeInternalBatchGetTopicLastUpdateResponse(
  val code: kotlin.Double? = null,
  val message: kotlin.String? = null,
  val topicLastUpdateMap: Map<String, BamValue>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "topic_last_update_map" to bamValueOrNull(topicLastUpdateMap),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeInternalBatchGetTopicLastUpdateResponse? {
      if (json == null) return null
      return CozeInternalBatchGetTopicLastUpdateResponse(
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
        topicLastUpdateMap = json.fields["topic_last_update_map"].readJsonObject(),
      )
    }
  }
}
