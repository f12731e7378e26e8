/*
 * Carries the status code and message returned for a project deletion, converting them to and from
 * the BamValue object model under the keys code and msg.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectDeleteVibeProjectResponse(
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectDeleteVibeProjectResponse? {
      // A null object yields a null response rather than one with every field empty.
      val json = json ?: return null
      return ProjectDeleteVibeProjectResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
