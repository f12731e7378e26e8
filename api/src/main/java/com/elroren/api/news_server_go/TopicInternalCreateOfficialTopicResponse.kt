/*
 * Holds the reply to creating an official topic (the new topic's ID plus a numeric code and
 * message) and maps it to and from a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TopicInternalCreateOfficialTopicResponse(
  val topicId: String? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  /**
   * topic_id goes through the Int64 helper, while code, a Double, and message use bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "topic_id" to bamInt64NumberOrNull(topicId),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  companion object {
    // A null object yields a null response, and code is read back with readDouble.
    fun fromJson(json: BamValue.ObjectValue?): TopicInternalCreateOfficialTopicResponse? {
      return json?.let {
        TopicInternalCreateOfficialTopicResponse(
          topicId = it.fields["topic_id"].readInt64(),
          code = it.fields["code"].readDouble(),
          message = it.fields["message"].readString(),
        )
      }
    }
  }
}
