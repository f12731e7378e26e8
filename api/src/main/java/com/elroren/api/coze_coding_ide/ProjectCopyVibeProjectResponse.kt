/*
 * Wraps the reply to a project copy: the copied project data plus a numeric code and a message,
 * written under the keys data, code and msg. The data field is parsed through
 * ProjectCopyVibeProjectData.fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectCopyVibeProjectResponse(
  val data: ProjectCopyVibeProjectData? = null,
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectCopyVibeProjectResponse? = json?.let {
      ProjectCopyVibeProjectResponse(
        readObject(it.fields["data"]) { value -> ProjectCopyVibeProjectData.fromJson(value) },
        readDouble(it.fields["code"]),
        readString(it.fields["msg"])
      )
    }
  }
}
