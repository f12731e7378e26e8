/*
 * Carries one project's artifact-sharing record: whether sharing is on, its absolute and relative
 * expiry, its creator and its create and update times. toJson writes each property under a
 * snake_case key, and fromJson reads the same keys back, so both key lists must change together to
 * keep a round trip intact.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * Every field defaults to null, so a share can be built from any subset, and times stay as
 * unparsed strings.
 */
data class ProjectProjectArtifactShare(
  val projectId: String? = null,
  val isArtifactShare: Boolean? = null,
  val expiredTime: String? = null,
  val relativeExpiredTime: String? = null,
  val creatorId: String? = null,
  val createTime: String? = null,
  val updateTime: String? = null,
) : BamJsonSerializable {

  /**
   * The keys here must match those read in fromJson character for character.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamValueOrNull(projectId),
    "is_artifact_share" to bamValueOrNull(isArtifactShare),
    "expired_time" to bamValueOrNull(expiredTime),
    "relative_expired_time" to bamValueOrNull(relativeExpiredTime),
    "creator_id" to bamValueOrNull(creatorId),
    "create_time" to bamValueOrNull(createTime),
    "update_time" to bamValueOrNull(updateTime),
  )

  companion object {
    // A null object yields null instead of a share with every field null.
    fun fromJson(json: BamValue.ObjectValue?): ProjectProjectArtifactShare? = json?.let {
      ProjectProjectArtifactShare(
        projectId = readString(json.fields["project_id"]),
        isArtifactShare = readBoolean(json.fields["is_artifact_share"]),
        expiredTime = readString(json.fields["expired_time"]),
        relativeExpiredTime = readString(json.fields["relative_expired_time"]),
        creatorId = readString(json.fields["creator_id"]),
        createTime = readString(json.fields["create_time"]),
        updateTime = readString(json.fields["update_time"]),
      )
    }
  }
}
