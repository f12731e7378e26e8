/*
 * Describes an internal request that updates a topic's display settings (title, description,
 * history, icon, show title and type), optional process info and two boolean switches. It converts
 * the request to and from a BamValue object. toJson and fromJson use the same snake_case key for
 * each field, so a renamed key must change in both.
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

public data class TopicInternalUpdateTopicDisplayConfigRequest(
  public val topicId: String? = null,
  public val title: String? = null,
  public val description: String? = null,
  public val history: String? = null,
  public val icon: String? = null,
  public val processInfo: Map<String, BamValue>? = null,
  public val withStatusUpdate: Boolean? = null,
  public val resetLastTaskTime: Boolean? = null,
  public val uniqueId: String? = null,
  public val showTitle: String? = null,
  public val topicType: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "topic_id" to bamInt64NumberOrNull(topicId),
    "title" to bamValueOrNull(title),
    "description" to bamValueOrNull(description),
    "history" to bamValueOrNull(history),
    "icon" to bamValueOrNull(icon),
    "process_info" to bamValueOrNull(processInfo),
    "with_status_update" to bamValueOrNull(withStatusUpdate),
    "reset_last_task_time" to bamValueOrNull(resetLastTaskTime),
    "unique_id" to bamInt64NumberOrNull(uniqueId),
    "show_title" to bamValueOrNull(showTitle),
    "topic_type" to bamValueOrNull(topicType),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): TopicInternalUpdateTopicDisplayConfigRequest?
        = if (json == null) {
      null
    } else {
      TopicInternalUpdateTopicDisplayConfigRequest(
        topicId = readInt64(json.fields["topic_id"]),
        title = readString(json.fields["title"]),
        description = readString(json.fields["description"]),
        history = readString(json.fields["history"]),
        icon = readString(json.fields["icon"]),
        processInfo = readJsonObject(json.fields["process_info"]),
        withStatusUpdate = readBoolean(json.fields["with_status_update"]),
        resetLastTaskTime = readBoolean(json.fields["reset_last_task_time"]),
        uniqueId = readInt64(json.fields["unique_id"]),
        showTitle = readString(json.fields["show_title"]),
        topicType = readString(json.fields["topic_type"]),
      )
    }
  }
}
