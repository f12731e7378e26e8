/*
 * Maps the trending-topic list reply between a BamValue object and Kotlin fields. fromJson reads
 * each snake_case key into a nullable property and builds every topic_list item through
 * TopicBaseTopicEventList.fromJson. toJson writes the same five keys back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DiscoveryTrendingTopicListResponse(
    val topicList: List<TopicBaseTopicEventList>? = null,
    val hasMore: Boolean? = null,
    val updateTime: String? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
  companion object {
    /**
     * A null json gives null rather than an empty response.
     */
    fun fromJson(json: BamValue.ObjectValue?): DiscoveryTrendingTopicListResponse? = json?.let {
      DiscoveryTrendingTopicListResponse(
          topicList = readList(json.fields["topic_list"]) { value ->
              readObject(value) { TopicBaseTopicEventList.fromJson(it) }
          },
          hasMore = readBoolean(json.fields["has_more"]),
          updateTime = readInt64(json.fields["update_time"]),
          code = readDouble(json.fields["code"]),
          message = readString(json.fields["message"]),
      )
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "topic_list" to bamValueOrNull(topicList),
    "has_more" to bamValueOrNull(hasMore),
    "update_time" to bamInt64NumberOrNull(updateTime),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )
}
