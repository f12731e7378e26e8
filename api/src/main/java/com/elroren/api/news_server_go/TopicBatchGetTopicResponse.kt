/*
 * Holds the reply to a batch topic lookup: a list of topics, a numeric code and a message. toJson
 * writes them under topic_list, code and message, and fromJson reads the same keys back.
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

public data class TopicBatchGetTopicResponse(
  public val topicList: List<TopicBaseTopic>? = null,
  public val code: Double? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "topic_list" to bamValueOrNull(topicList),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): TopicBatchGetTopicResponse? {
      if (json == null) {
        return null
      }
      return TopicBatchGetTopicResponse(
        topicList = readList(json.fields["topic_list"]) { item -> readObject(item) { value -> TopicBaseTopic.fromJson(value) } },
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
