/*
 * Converts a user's interaction state for an event (a collected flag, a like status, a like count
 * and a task id) to and from a BamValue object, with every property optional. toJson writes each
 * property under a snake_case key, and fromJson reads those same keys back, so a renamed key must
 * change in both places.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 用户互动信息
 */
data class CozeEventUserInteractionInfo(
  val collected: kotlin.Boolean? = null,
  val likeStatus: EventsLikeStatus? = null,
  val likeCount: kotlin.Double? = null,
  val taskId: kotlin.String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "collected" to bamValueOrNull(collected),
    "like_status" to bamValueOrNull(likeStatus),
    "like_count" to bamValueOrNull(likeCount),
    "task_id" to bamValueOrNull(taskId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeEventUserInteractionInfo? {
      // A null result comes only from a null object; any other input always yields an instance.
      if (json == null) return null
      return CozeEventUserInteractionInfo(
        collected = json.fields["collected"].readBoolean(),
        likeStatus = EventsLikeStatus.fromJson(json.fields["like_status"]),
        likeCount = json.fields["like_count"].readDouble(),
        taskId = json.fields["task_id"].readString(),
      )
    }
  }
}
