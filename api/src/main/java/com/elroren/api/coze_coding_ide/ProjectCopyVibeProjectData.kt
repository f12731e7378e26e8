/*
 * Holds the payload of a project copy result and maps it to and from a BamValue object keyed by
 * snake_case names; the copy response nests it under its data field.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectCopyVibeProjectData(
  val basicInfo: ProjectVibeProjectInfo? = null,
  val userInfo: ProjectUserInfo? = null,
  val taskId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "basic_info" to bamValueOrNull(basicInfo),
    "user_info" to bamValueOrNull(userInfo),
    "task_id" to bamValueOrNull(taskId)
  )

  companion object {
    // A null input yields null. Each nested object is parsed by handing its field to readObject,
    // with that type's fromJson as the callback.
    fun fromJson(json: BamValue.ObjectValue?): ProjectCopyVibeProjectData? = json?.let {
      ProjectCopyVibeProjectData(
        readObject(it.fields["basic_info"]) { value -> ProjectVibeProjectInfo.fromJson(value) },
        readObject(it.fields["user_info"]) { value -> ProjectUserInfo.fromJson(value) },
        readString(it.fields["task_id"])
      )
    }
  }
}
