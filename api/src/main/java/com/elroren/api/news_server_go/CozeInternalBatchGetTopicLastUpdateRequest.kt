/*
 * Converts a request carrying a list of topic ids to and from a BamValue object. The ids are
 * Strings in Kotlin but pass through int64 helpers in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

data class CozeInternalBatchGetTopicLastUpdateRequest(
  val topicIdList: List<kotlin.String>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "topic_id_list" to bamInt64ListOrNull(topicIdList),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeInternalBatchGetTopicLastUpdateRequest? {
      if (json == null) return null
      return CozeInternalBatchGetTopicLastUpdateRequest(
        topicIdList = json.fields["topic_id_list"].readList { value -> value.readInt64() },
      )
    }
  }
}
