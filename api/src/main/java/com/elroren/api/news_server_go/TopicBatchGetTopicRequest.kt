/*
 * Carries a batch topic lookup request: the topic ids as one string, not a list, and a flag for
 * follow counts. It is written to and read from a BAM object under topic_ids and with_follow_cnt.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class TopicBatchGetTopicRequest(
  public val topicIds: String? = null,
  public val withFollowCnt: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "topic_ids" to bamValueOrNull(topicIds),
    "with_follow_cnt" to bamValueOrNull(withFollowCnt),
  )

  public companion object {
    // Null input gives null; otherwise each field is read independently from its own key.
    public fun fromJson(json: BamValue.ObjectValue?): TopicBatchGetTopicRequest? {
      if (json == null) {
        return null
      }
      return TopicBatchGetTopicRequest(
        topicIds = readString(json.fields["topic_ids"]),
        withFollowCnt = readBoolean(json.fields["with_follow_cnt"]),
      )
    }
  }
}
