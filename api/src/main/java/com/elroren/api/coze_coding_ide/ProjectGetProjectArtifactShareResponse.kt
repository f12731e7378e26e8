/*
 * Models the response envelope for an artifact share lookup, with a share object, a numeric code
 * and a message. toJson and the companion fromJson use the same three keys, and fromJson parses
 * the nested share object with ProjectProjectArtifactShare.fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectGetProjectArtifactShareResponse(
  val data: ProjectProjectArtifactShare? = null,
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "data" to bamValueOrNull(this.data),
    "code" to bamValueOrNull(this.code),
    "msg" to bamValueOrNull(this.msg),
  )

  companion object {
    fun fromJson(json: ObjectValue?): ProjectGetProjectArtifactShareResponse? {
      // A null input returns null instead of a response whose fields are all null.
      if (json == null) return null
      return ProjectGetProjectArtifactShareResponse(
        data = json.fields["data"].readObject { ProjectProjectArtifactShare.fromJson(it) },
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
      )
    }
  }
}
