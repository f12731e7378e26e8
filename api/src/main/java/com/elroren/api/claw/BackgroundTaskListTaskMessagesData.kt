/*
 * Holds one page of event records for a background task, with its next cursor and has-more flag,
 * and converts it to and from the API's JSON object model under the snake_case keys next_cursor
 * and has_more.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** Background task list task messages payload. */
data class BackgroundTaskListTaskMessagesData(
  val events: List<BackgroundTaskEventRecord>? = null,
  val nextCursor: String? = null,
  val hasMore: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "events" to bamValueOrNull(events),
    "next_cursor" to bamValueOrNull(nextCursor),
    "has_more" to bamValueOrNull(hasMore),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskListTaskMessagesData? {
      if (json == null) return null
      return BackgroundTaskListTaskMessagesData(
        readList(json.fields["events"]) { readObject(it) { BackgroundTaskEventRecord.fromJson(it) } },
        readString(json.fields["next_cursor"]),
        readBoolean(json.fields["has_more"]),
      )
    }
  }
}
