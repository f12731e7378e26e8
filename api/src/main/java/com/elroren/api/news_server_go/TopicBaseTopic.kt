/*
 * Converts a topic record to and from a BamValue object, using snake_case keys that match between
 * toJson and fromJson. Seven numeric fields, such as ids, counts and times, are held as Strings.
 * They are written through bamInt64NumberOrNull and read back through readInt64. The status and
 * corner-mark values are handed to their own types' fromJson and bamValueOrNull.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a topic can be built with any subset of
 * fields set.
 */
data class TopicBaseTopic(
  val topicId: String? = null,
  val topicName: String? = null,
  val description: String? = null,
  val topicHistory: String? = null,
  val topicStatus: TopicBaseTopicStatus? = null,
  val hasUnread: Boolean? = null,
  val eventCount: String? = null,
  val icon: String? = null,
  val isFollowed: Boolean? = null,
  val topicType: String? = null,
  val lastReleaseTime: String? = null,
  val processInfo: Map<String, BamValue>? = null,
  val unreadCount: String? = null,
  val cornerMarkType: TopicBaseCornerMarkType? = null,
  val isDefaultTopic: Boolean? = null,
  val isOwner: Boolean? = null,
  val lastVisitTime: String? = null,
  val uniqueId: String? = null,
  val followCount: String? = null,
  val hasImportant: Boolean? = null,
) : BamJsonSerializable {
  /**
   * Each property goes under one fixed key. topicId, eventCount, lastReleaseTime, unreadCount,
   * lastVisitTime, uniqueId and followCount use bamInt64NumberOrNull, and all the others use
   * bamValueOrNull. Renaming a key here without changing the same key in fromJson breaks the round
   * trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "topic_id" to bamInt64NumberOrNull(topicId),
    "topic_name" to bamValueOrNull(topicName),
    "description" to bamValueOrNull(description),
    "topic_history" to bamValueOrNull(topicHistory),
    "topic_status" to bamValueOrNull(topicStatus),
    "has_unread" to bamValueOrNull(hasUnread),
    "event_count" to bamInt64NumberOrNull(eventCount),
    "icon" to bamValueOrNull(icon),
    "is_followed" to bamValueOrNull(isFollowed),
    "topic_type" to bamValueOrNull(topicType),
    "last_release_time" to bamInt64NumberOrNull(lastReleaseTime),
    "process_info" to bamValueOrNull(processInfo),
    "unread_count" to bamInt64NumberOrNull(unreadCount),
    "corner_mark_type" to bamValueOrNull(cornerMarkType),
    "is_default_topic" to bamValueOrNull(isDefaultTopic),
    "is_owner" to bamValueOrNull(isOwner),
    "last_visit_time" to bamInt64NumberOrNull(lastVisitTime),
    "unique_id" to bamInt64NumberOrNull(uniqueId),
    "follow_count" to bamInt64NumberOrNull(followCount),
    "has_important" to bamValueOrNull(hasImportant),
  )

  companion object {
    // A null object gives a null topic. Otherwise each key is read on its own, so one odd field
    // does not stop the others from being read.
    fun fromJson(json: BamValue.ObjectValue?): TopicBaseTopic? {
      if (json == null) return null
      // For a key that is absent, json.fields returns null, and that null is what the matching
      // reader or nested fromJson receives. The seven readInt64 fields mirror the
      // bamInt64NumberOrNull fields in toJson.
      return TopicBaseTopic(
        topicId = readInt64(json.fields["topic_id"]),
        topicName = readString(json.fields["topic_name"]),
        description = readString(json.fields["description"]),
        topicHistory = readString(json.fields["topic_history"]),
        topicStatus = TopicBaseTopicStatus.fromJson(json.fields["topic_status"]),
        hasUnread = readBoolean(json.fields["has_unread"]),
        eventCount = readInt64(json.fields["event_count"]),
        icon = readString(json.fields["icon"]),
        isFollowed = readBoolean(json.fields["is_followed"]),
        topicType = readString(json.fields["topic_type"]),
        lastReleaseTime = readInt64(json.fields["last_release_time"]),
        processInfo = readJsonObject(json.fields["process_info"]),
        unreadCount = readInt64(json.fields["unread_count"]),
        cornerMarkType = TopicBaseCornerMarkType.fromJson(json.fields["corner_mark_type"]),
        isDefaultTopic = readBoolean(json.fields["is_default_topic"]),
        isOwner = readBoolean(json.fields["is_owner"]),
        lastVisitTime = readInt64(json.fields["last_visit_time"]),
        uniqueId = readInt64(json.fields["unique_id"]),
        followCount = readInt64(json.fields["follow_count"]),
        hasImportant = readBoolean(json.fields["has_important"]),
      )
    }
  }
}
