/*
 * Holds the single task id returned for a sandbox request, mapped to and from a BamValue object
 * under the PascalCase key TaskID.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * @property taskID 任务 Id
 */
data class IdePluginGetSandboxResponse(
    val taskID: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "TaskID" to bamValueOrNull(taskID),
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): IdePluginGetSandboxResponse? {
      // A null object gives a null response. Otherwise taskID is read from TaskID, the same key
      // toJson writes.
      if (json == null) return null
      return IdePluginGetSandboxResponse(
          taskID = readString(json.fields["TaskID"]),
      )
    }
  }
}
