/*
 * Converts a request for syncing a moment between a Kotlin data class and the BAM JSON value
 * model. The class holds every field as a nullable value with a null default. toJson writes each
 * field under a snake_case key, and the companion fromJson reads the same keys back, passing
 * nested objects to the fromJson of their own types. To round-trip, the two methods must agree on
 * key names and on which helper pair handles each field.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every field is nullable and defaults to null, so a caller can build a request with only the
 * fields it needs. firstReleaseTime, releaseTime and expireTime are typed as String, yet both
 * directions send them through the int64 helpers rather than the plain string ones.
 */
data class NewEventsSyncMomentRequest(
  val uuid: String? = null,
  val news: List<EventsNews>? = null,
  val covers: List<EventsCover>? = null,
  val name: List<I18nI18N>? = null,
  val description: List<I18nI18N>? = null,
  val firstReleaseTime: String? = null,
  val releaseTime: String? = null,
  val properties: List<EventsEventProperty>? = null,
  val labels: List<String>? = null,
  val tags: List<String>? = null,
  val topicBindingInfo: TopicBaseTopicBindingInfo? = null,
  val bindingEventUuid: String? = null,
  val isOldEvent: Boolean? = null,
  val ragUuid: String? = null,
  val isUniqueMoment: Boolean? = null,
  val content: List<I18nI18N>? = null,
  val socialMedia: List<EventsSocialMedia>? = null,
  val aiMark: NewEventsAIMark? = null,
  val eventType: String? = null,
  val expireTime: String? = null,
  val aiRead: List<I18nI18N>? = null,
  val introduction: List<I18nI18N>? = null,
  val timeliness: String? = null,
) : BamJsonSerializable {
  /**
   * Builds the object in constructor order. Each field goes through bamValueOrNull, except the
   * three time fields, which go through bamInt64NumberOrNull.
   */
  override fun toJson(): BamValue.ObjectValue {
    // Each key here must match the key fromJson reads. For example, renaming "rag_uuid" on only
    // one side would leave ragUuid as whatever readString returns for an absent field after a
    // round trip.
    return bamObject(
      "uuid" to bamValueOrNull(uuid),
      "news" to bamValueOrNull(news),
      "covers" to bamValueOrNull(covers),
      "name" to bamValueOrNull(name),
      "description" to bamValueOrNull(description),
      "first_release_time" to bamInt64NumberOrNull(firstReleaseTime),
      "release_time" to bamInt64NumberOrNull(releaseTime),
      "properties" to bamValueOrNull(properties),
      "labels" to bamValueOrNull(labels),
      "tags" to bamValueOrNull(tags),
      "topic_binding_info" to bamValueOrNull(topicBindingInfo),
      "binding_event_uuid" to bamValueOrNull(bindingEventUuid),
      "is_old_event" to bamValueOrNull(isOldEvent),
      "rag_uuid" to bamValueOrNull(ragUuid),
      "is_unique_moment" to bamValueOrNull(isUniqueMoment),
      "content" to bamValueOrNull(content),
      "social_media" to bamValueOrNull(socialMedia),
      "ai_mark" to bamValueOrNull(aiMark),
      "event_type" to bamValueOrNull(eventType),
      "expire_time" to bamInt64NumberOrNull(expireTime),
      "ai_read" to bamValueOrNull(aiRead),
      "introduction" to bamValueOrNull(introduction),
      "timeliness" to bamValueOrNull(timeliness),
    )
  }

  companion object {
    /**
     * Reads each field by its snake_case key from json.fields. A key the map lacks is looked up as
     * null and handed to the read helper like any other value.
     */
    fun fromJson(json: BamValue.ObjectValue?): NewEventsSyncMomentRequest? {
      if (json == null) {
        // Null input gives a null request instead of an empty one, so callers can tell "no object"
        // apart from "object with no fields".
        return null
      }
      // For lists of objects, each element is unwrapped with readObject and then built by its
      // element type's fromJson. labels and tags read each element with readString. The time
      // fields use readInt64, which pairs with bamInt64NumberOrNull in toJson.
      return NewEventsSyncMomentRequest(
        uuid = readString(json.fields["uuid"]),
        news = readList(json.fields["news"]) { value ->
          readObject(value) { value1 -> EventsNews.fromJson(value1) }
        },
        covers = readList(json.fields["covers"]) { value ->
          readObject(value) { value1 -> EventsCover.fromJson(value1) }
        },
        name = readList(json.fields["name"]) { value ->
          readObject(value) { value1 -> I18nI18N.fromJson(value1) }
        },
        description = readList(json.fields["description"]) { value ->
          readObject(value) { value1 -> I18nI18N.fromJson(value1) }
        },
        firstReleaseTime = readInt64(json.fields["first_release_time"]),
        releaseTime = readInt64(json.fields["release_time"]),
        properties = readList(json.fields["properties"]) { value ->
          readObject(value) { value1 -> EventsEventProperty.fromJson(value1) }
        },
        labels = readList(json.fields["labels"]) { value -> readString(value) },
        tags = readList(json.fields["tags"]) { value -> readString(value) },
        topicBindingInfo = readObject(json.fields["topic_binding_info"]) { value ->
          TopicBaseTopicBindingInfo.fromJson(value)
        },
        bindingEventUuid = readString(json.fields["binding_event_uuid"]),
        isOldEvent = readBoolean(json.fields["is_old_event"]),
        ragUuid = readString(json.fields["rag_uuid"]),
        isUniqueMoment = readBoolean(json.fields["is_unique_moment"]),
        content = readList(json.fields["content"]) { value ->
          readObject(value) { value1 -> I18nI18N.fromJson(value1) }
        },
        socialMedia = readList(json.fields["social_media"]) { value ->
          readObject(value) { value1 -> EventsSocialMedia.fromJson(value1) }
        },
        aiMark = readObject(json.fields["ai_mark"]) { value ->
          NewEventsAIMark.fromJson(value)
        },
        eventType = readString(json.fields["event_type"]),
        expireTime = readInt64(json.fields["expire_time"]),
        aiRead = readList(json.fields["ai_read"]) { value ->
          readObject(value) { value1 -> I18nI18N.fromJson(value1) }
        },
        introduction = readList(json.fields["introduction"]) { value ->
          readObject(value) { value1 -> I18nI18N.fromJson(value1) }
        },
        timeliness = readString(json.fields["timeliness"]),
      )
    }
  }
}
