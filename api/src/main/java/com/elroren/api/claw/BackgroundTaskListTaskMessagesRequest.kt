/*
 * Describes a request for a page of a background task's messages: a task id, a page size and a
 * cursor, each of which may be null. It converts to and from the API's JSON object model.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** List background task messages request. */
data class BackgroundTaskListTaskMessagesRequest(
  val taskId: String? = null,
  val limit: Double? = null,
  val cursor: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "task_id" to bamValueOrNull(taskId),
    "limit" to bamValueOrNull(limit),
    "cursor" to bamValueOrNull(cursor),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskListTaskMessagesRequest? {
      if (json == null) return null
      return BackgroundTaskListTaskMessagesRequest(
        readString(json.fields["task_id"]),
        readDouble(json.fields["limit"]),
        readString(json.fields["cursor"]),
      )
    }
  }
}
