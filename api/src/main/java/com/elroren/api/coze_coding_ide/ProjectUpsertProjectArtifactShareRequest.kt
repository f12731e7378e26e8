/*
 * Describes a request that sets a project's artifact-sharing flag and relative expiry time, mapped
 * to and from a BAM object with snake_case keys. toJson and fromJson spell the same three keys, so
 * a key renamed in one must be renamed in the other.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ProjectUpsertProjectArtifactShareRequest(
    val projectId: String? = null,
    val isArtifactShare: Boolean? = null,
    val relativeExpiredTime: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "project_id" to projectId.bamValueOrNull(),
          "is_artifact_share" to isArtifactShare.bamValueOrNull(),
          "relative_expired_time" to relativeExpiredTime.bamValueOrNull(),
      )

  companion object {
    // Null input returns null, while an object that lacks some keys still builds a request from
    // whatever each read helper gives back.
    fun fromJson(json: BamValue.ObjectValue?): ProjectUpsertProjectArtifactShareRequest? =
        if (json == null) {
          null
        } else {
          ProjectUpsertProjectArtifactShareRequest(
              projectId = json.fields["project_id"].readString(),
              isArtifactShare = json.fields["is_artifact_share"].readBoolean(),
              relativeExpiredTime = json.fields["relative_expired_time"].readString(),
          )
        }
  }
}
