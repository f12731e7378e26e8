/*
 * Wraps the reply to a project listing in a code and message pair plus a data payload. fromJson
 * reads code as a number and msg as a string, and hands the data object to
 * ProjectListProjectData.fromJson, so the nested page is parsed by that class's own rules.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectListProjectResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: ProjectListProjectData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "msg" to msg.bamValueOrNull(),
    "data" to data.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectListProjectResponse? {
      if (json == null) return null
      return ProjectListProjectResponse(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
        data = json.fields["data"].readObject { value -> ProjectListProjectData.fromJson(value) },
      )
    }
  }
}
