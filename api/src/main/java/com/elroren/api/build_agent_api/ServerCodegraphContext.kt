/*
 * Carries the task text of a codegraph context request, converting it to and from a BamValue
 * object under the single key task.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Codegraph context request for a task.
 */
data class ServerCodegraphContext(
    val task: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "task" to bamValueOrNull(task)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ServerCodegraphContext? {
      // A null input returns null rather than a request with no task.
      val o = json ?: return null
      return ServerCodegraphContext(
          task = readString(o.fields["task"])
      )
    }
  }
}
