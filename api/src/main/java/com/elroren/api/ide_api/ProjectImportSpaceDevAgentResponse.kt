/*
 * Models the reply to a space dev-agent import as a nested data object plus a code and a message.
 * toJson serializes each field under its key. fromJson does the reverse and hands the data field
 * to ProjectImportSpaceDevAgentData.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectImportSpaceDevAgentResponse(
    val data: ProjectImportSpaceDevAgentData? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
          "data" to data.bamValueOrNull(),
          "code" to code.bamValueOrNull(),
          "msg" to msg.bamValueOrNull()
        )

  companion object {

    fun fromJson(json: BamValue.ObjectValue?): ProjectImportSpaceDevAgentResponse? {
      if (json == null) return null
      return ProjectImportSpaceDevAgentResponse(
          data = readObject(json.fields["data"]) { ProjectImportSpaceDevAgentData.fromJson(it) },
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"])
        )
    }
  }
}
