/*
 * Wraps a single topic ID for finishing a topic's first run, written as topic_id through the Int64
 * helper and read back with readInt64.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class TopicInternalFinishFirstRunRequest(val topicId: String? = null) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "topic_id" to bamInt64NumberOrNull(topicId),
  )

  companion object {
    // Returns null when given a null object; otherwise builds the request from topic_id alone.
    fun fromJson(json: BamValue.ObjectValue?): TopicInternalFinishFirstRunRequest? {
      return json?.let {
        TopicInternalFinishFirstRunRequest(
          topicId = it.fields["topic_id"].readInt64(),
        )
      }
    }
  }
}
