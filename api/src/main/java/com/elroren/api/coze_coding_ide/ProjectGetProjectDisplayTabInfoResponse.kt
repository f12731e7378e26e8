/*
 * Models the response envelope for display tab info, with a numeric code, a message and a data
 * payload. Unlike the other responses, data has no dedicated type: it is kept as a raw map of
 * BamValue entries read by readJsonObject, so callers must pick out fields by key themselves.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class ProjectGetProjectDisplayTabInfoResponse(
  val data: Map<String, BamValue>? = null,
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "data" to bamValueOrNull(this.data),
    "code" to bamValueOrNull(this.code),
    "msg" to bamValueOrNull(this.msg),
  )

  companion object {
    fun fromJson(json: ObjectValue?): ProjectGetProjectDisplayTabInfoResponse? {
      if (json == null) return null
      return ProjectGetProjectDisplayTabInfoResponse(
        data = json.fields["data"].readJsonObject(),
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
      )
    }
  }
}
