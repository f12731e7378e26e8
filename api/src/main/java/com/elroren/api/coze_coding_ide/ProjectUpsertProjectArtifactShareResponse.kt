/*
 * Holds the reply to an artifact-share upsert: a nested ProjectProjectArtifactShare, a numeric
 * code and a message. toJson writes them under "data", "code" and "msg". fromJson reads the same
 * keys and passes the nested object to ProjectProjectArtifactShare.fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectUpsertProjectArtifactShareResponse(
    val `data`: ProjectProjectArtifactShare? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "data" to `data`.bamValueOrNull(),
          "code" to code.bamValueOrNull(),
          "msg" to msg.bamValueOrNull(),
      )

  companion object {
    // Returns null only when the given object is itself null.
    fun fromJson(json: BamValue.ObjectValue?): ProjectUpsertProjectArtifactShareResponse? =
        if (json == null) {
          null
        } else {
          ProjectUpsertProjectArtifactShareResponse(
              `data` = json.fields["data"].readObject { ProjectProjectArtifactShare.fromJson(it) },
              code = json.fields["code"].readDouble(),
              msg = json.fields["msg"].readString(),
          )
        }
  }
}
