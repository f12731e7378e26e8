/*
 * Carries the fields for creating an official topic and converts them to and from a BamValue
 * object keyed by snake_case names. toJson and fromJson mirror each other, with each property
 * mapped to one wire key. The two ID fields go through the Int64 helpers, while the other fields
 * use the generic value and string helpers.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Every property defaults to null, so a request with only some fields filled can still be built
 * and serialized.
 */
data class TopicInternalCreateOfficialTopicRequest(
  val title: String? = null,
  val description: String? = null,
  val systemPrompt: String? = null,
  val icon: String? = null,
  val topicId: String? = null,
  val topicType: String? = null,
  val uniqueTopicId: String? = null,
  val topicHistory: String? = null,
  val accessibility: String? = null,
  val userInput: String? = null,
) : BamJsonSerializable {
  /**
   * topicId and uniqueTopicId are held as strings but written with the Int64 number helper, so
   * they need text that helper accepts; the other eight fields pass through bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "title" to bamValueOrNull(title),
    "description" to bamValueOrNull(description),
    "system_prompt" to bamValueOrNull(systemPrompt),
    "icon" to bamValueOrNull(icon),
    "topic_id" to bamInt64NumberOrNull(topicId),
    "topic_type" to bamValueOrNull(topicType),
    "unique_topic_id" to bamInt64NumberOrNull(uniqueTopicId),
    "topic_history" to bamValueOrNull(topicHistory),
    "accessibility" to bamValueOrNull(accessibility),
    "user_input" to bamValueOrNull(userInput),
  )

  companion object {
    // Returns null only when the object itself is null; otherwise each property takes whatever
    // readString or readInt64 yields for its key.
    fun fromJson(json: BamValue.ObjectValue?): TopicInternalCreateOfficialTopicRequest? {
      return json?.let {
        TopicInternalCreateOfficialTopicRequest(
          title = it.fields["title"].readString(),
          description = it.fields["description"].readString(),
          systemPrompt = it.fields["system_prompt"].readString(),
          icon = it.fields["icon"].readString(),
          topicId = it.fields["topic_id"].readInt64(),
          topicType = it.fields["topic_type"].readString(),
          uniqueTopicId = it.fields["unique_topic_id"].readInt64(),
          topicHistory = it.fields["topic_history"].readString(),
          accessibility = it.fields["accessibility"].readString(),
          userInput = it.fields["user_input"].readString(),
        )
      }
    }
  }
}
