/*
 * Models the reply to a project draft update, made of the update payload, a code and a message,
 * and converts it to and from an object value.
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

data class ProjectDraftProjectUpdateResponse(
  val data: ProjectDraftProjectUpdateData? = null,
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
"data" to bamValueOrNull(data),
"code" to bamInt64NumberOrNull(code),
"msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectDraftProjectUpdateResponse? {
      if (json == null) return null
      return ProjectDraftProjectUpdateResponse(
json.fields["data"].readObject { ProjectDraftProjectUpdateData.fromJson(it) },
json.fields["code"].readInt64(),
json.fields["msg"].readString(),
      )
    }
  }
}
