/*
 * Converts a topic record to and from a JSON object with one snake_case key per property. toJson
 * passes each property to a BAM value helper. The companion fromJson reads each key back with a
 * typed reader, and hands nested event objects and the two enum-like fields to those types' own
 * fromJson. The topic id is held as a String but goes through the int64 helpers in both
 * directions.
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
 * Every property is nullable and defaults to null, so a record can hold any subset of the fifteen
 * fields.
 */
public data class CozeTopicInterestedTopic(
  public val topicId: String? = null,
  public val introduction: String? = null,
  public val eventList: List<CozeEventCozeEventBasic>? = null,
  public val itemType: CozeTopicCozeTopicItemType? = null,
  public val feedbackOptions: List<String>? = null,
  public val showTitle: String? = null,
  public val openingFeedbackType: CozeTopicCozeTopicOpeningFeedbackType? = null,
  public val subIntroduction: String? = null,
  public val sessionId: String? = null,
  public val hasUserProfile: Boolean? = null,
  public val dateInfo: String? = null,
  public val description: String? = null,
  public val cacheKey: String? = null,
  public val dailyReportType: String? = null,
  public val forceShowAtEntranceTwo: Boolean? = null,
) : BamJsonSerializable {
  /**
   * These keys must match the ones read in fromJson for a record to survive a round trip, and
   * topic_id alone uses the int64 number helper instead of bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "topic_id" to bamInt64NumberOrNull(topicId),
    "introduction" to bamValueOrNull(introduction),
    "event_list" to bamValueOrNull(eventList),
    "item_type" to bamValueOrNull(itemType),
    "feedback_options" to bamValueOrNull(feedbackOptions),
    "show_title" to bamValueOrNull(showTitle),
    "opening_feedback_type" to bamValueOrNull(openingFeedbackType),
    "sub_introduction" to bamValueOrNull(subIntroduction),
    "session_id" to bamValueOrNull(sessionId),
    "has_user_profile" to bamValueOrNull(hasUserProfile),
    "date_info" to bamValueOrNull(dateInfo),
    "description" to bamValueOrNull(description),
    "cache_key" to bamValueOrNull(cacheKey),
    "daily_report_type" to bamValueOrNull(dailyReportType),
    "force_show_at_entrance_two" to bamValueOrNull(forceShowAtEntranceTwo),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CozeTopicInterestedTopic? {
      // A null object gives a null record rather than one with every field unset, so callers can
      // tell an absent topic from an empty one.
      if (json == null) return null
      // Each key is looked up in the fields map, so a missing key passes null to its reader, and
      // event_list entries are parsed one at a time as nested objects.
      return CozeTopicInterestedTopic(
        topicId = readInt64(json.fields["topic_id"]),
        introduction = readString(json.fields["introduction"]),
        eventList = readList(json.fields["event_list"]) { value ->
            readObject(value) { nested -> CozeEventCozeEventBasic.fromJson(nested) }
          },
        itemType = CozeTopicCozeTopicItemType.fromJson(json.fields["item_type"]),
        feedbackOptions = readList(json.fields["feedback_options"]) { value -> readString(value) },
        showTitle = readString(json.fields["show_title"]),
        openingFeedbackType = CozeTopicCozeTopicOpeningFeedbackType.fromJson(json.fields["opening_feedback_type"]),
        subIntroduction = readString(json.fields["sub_introduction"]),
        sessionId = readString(json.fields["session_id"]),
        hasUserProfile = readBoolean(json.fields["has_user_profile"]),
        dateInfo = readString(json.fields["date_info"]),
        description = readString(json.fields["description"]),
        cacheKey = readString(json.fields["cache_key"]),
        dailyReportType = readString(json.fields["daily_report_type"]),
        forceShowAtEntranceTwo = readBoolean(json.fields["force_show_at_entrance_two"]),
      )
    }
  }
}
