/*
 * Holds the code and msg pair returned for a project update and maps it to and from a BamValue
 * object, in the same shape as the RPC response.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectUpdateVibeProjectResponse(
  val code: kotlin.Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    // A null object gives null; otherwise both fields go through their readers, with code read
    // through readDouble for its Double type.
    fun fromJson(json: BamValue.ObjectValue?): ProjectUpdateVibeProjectResponse? {
      if (json == null) return null

      return ProjectUpdateVibeProjectResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"])
      )
    }
  }
}
