/*
 * Carries the result of a project delete call as an optional numeric code and message. toJson and
 * fromJson use the same "code" and "msg" keys, so a value can round-trip through them.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectDeleteVibeProjectResponse(
  /** Action result status code. */
  val code: Double? = null,
  /** Action result status description. */
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull<Double>(code),
    "msg" to bamValueOrNull<String>(msg)
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectDeleteVibeProjectResponse? {
      // A null object yields a null response rather than a response with empty fields.
      val obj = json ?: return null
      return ProjectDeleteVibeProjectResponse(
        code = readDouble(obj.fields["code"]),
        msg = readString(obj.fields["msg"])
      )
    }
  }
}
