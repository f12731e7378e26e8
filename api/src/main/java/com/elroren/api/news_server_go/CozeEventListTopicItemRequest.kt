/*
 * Request holding a single topic id, serialized under the key topic_id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class CozeEventListTopicItemRequest(
  val topicId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "topic_id" to bamInt64NumberOrNull(topicId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeEventListTopicItemRequest? {
      if (json == null) {
        return null
      }
      return CozeEventListTopicItemRequest(
        topicId = readInt64(json.fields["topic_id"]),
      )
    }
  }
}
