/*
 * Carries a code and message pair and converts it to and from a BamValue object. toJson writes
 * each property under its own key, and fromJson reads the same keys back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectImportProjectToSpaceResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
          "code" to code.bamValueOrNull(),
          "msg" to msg.bamValueOrNull()
        )

  companion object {

    fun fromJson(json: BamValue.ObjectValue?): ProjectImportProjectToSpaceResponse? {
      // A null object gives null rather than a response with both fields unset.
      if (json == null) return null
      return ProjectImportProjectToSpaceResponse(
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"])
        )
    }
  }
}
