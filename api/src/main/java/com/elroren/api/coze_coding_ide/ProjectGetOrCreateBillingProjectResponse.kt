/*
 * Models the response envelope for getting or creating a billing project, with a nested data
 * object, a numeric code and a message. toJson writes each property under its wire key, and the
 * companion fromJson reads them back, handing the nested object to
 * ProjectGetOrCreateBillingProjectData.fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetOrCreateBillingProjectResponse(
  val data: ProjectGetOrCreateBillingProjectData? = null,
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "data" to bamValueOrNull(this.data),
    "code" to bamValueOrNull(this.code),
    "msg" to bamValueOrNull(this.msg),
  )

  companion object {
    fun fromJson(json: ObjectValue?): ProjectGetOrCreateBillingProjectResponse? {
      // A null input gives a null result, not an empty response.
      if (json == null) return null
      return ProjectGetOrCreateBillingProjectResponse(
        data = json.fields["data"].readObject { ProjectGetOrCreateBillingProjectData.fromJson(it) },
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
      )
    }
  }
}
