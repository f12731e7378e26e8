/*
 * Holds the task and space ids for a space dev-agent import request. toJson writes them under
 * task_id and space_id, and fromJson reads the same keys back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectImportSpaceDevAgentRequest(
    val taskId: String? = null,
    val spaceId: String? = null
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
          "task_id" to taskId.bamValueOrNull(),
          "space_id" to spaceId.bamValueOrNull()
        )

  companion object {

    fun fromJson(json: BamValue.ObjectValue?): ProjectImportSpaceDevAgentRequest? {
      // Null input yields null, so callers must handle a missing request object.
      if (json == null) return null
      return ProjectImportSpaceDevAgentRequest(
          taskId = readString(json.fields["task_id"]),
          spaceId = readString(json.fields["space_id"])
        )
    }
  }
}
