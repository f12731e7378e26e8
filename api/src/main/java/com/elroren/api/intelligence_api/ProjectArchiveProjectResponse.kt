/*
 * Wraps the response to an archive call: data, code and message. toJson nests data as its own
 * object. fromJson rebuilds it with ProjectArchiveProjectData.fromJson through readObject, so the
 * keys of both classes must stay in step.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectArchiveProjectResponse(
  val data: ProjectArchiveProjectData? = null,
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
    "code" to code.bamInt64NumberOrNull(),
    "msg" to msg.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectArchiveProjectResponse? =
      if (json == null) {
      null
    } else {
      ProjectArchiveProjectResponse(
      json.fields["data"].readObject(ProjectArchiveProjectData::fromJson),
      json.fields["code"].readInt64(),
        json.fields["msg"].readString(),
      )
    }
  }
}
