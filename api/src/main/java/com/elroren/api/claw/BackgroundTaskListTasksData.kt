/*
 * Holds one page of background tasks, with its next cursor and has-more flag, and converts it
 * between Kotlin and the API's JSON object model using the snake_case keys next_cursor and
 * has_more.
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

/** Background task list tasks payload. */
data class BackgroundTaskListTasksData(
  val tasks: List<BackgroundTaskTask>? = null,
  val nextCursor: String? = null,
  val hasMore: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "tasks" to bamValueOrNull(tasks),
    "next_cursor" to bamValueOrNull(nextCursor),
    "has_more" to bamValueOrNull(hasMore),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskListTasksData? {
      if (json == null) return null
      return BackgroundTaskListTasksData(
        readList(json.fields["tasks"]) { readObject(it) { BackgroundTaskTask.fromJson(it) } },
        readString(json.fields["next_cursor"]),
        readBoolean(json.fields["has_more"]),
      )
    }
  }
}
