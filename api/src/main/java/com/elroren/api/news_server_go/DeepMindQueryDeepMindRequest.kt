/*
 * Holds a query request that names a session and a task, and converts it to and from a JSON object
 * under the snake_case keys session_id and task_id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeepMindQueryDeepMindRequest(
  val sessionId: String? = null,
  val taskId: String? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "session_id" to sessionId.bamValueOrNull(),
    "task_id" to taskId.bamValueOrNull(),
  )

  companion object {
    // Returns null for a null object; otherwise it reads both fields from the same keys that
    // toJson writes.
    fun fromJson(json: BamValue.ObjectValue?): DeepMindQueryDeepMindRequest? = json?.let {
      DeepMindQueryDeepMindRequest(
        sessionId = it.fields["session_id"].readString(),
        taskId = it.fields["task_id"].readString(),
      )
    }
  }
}
