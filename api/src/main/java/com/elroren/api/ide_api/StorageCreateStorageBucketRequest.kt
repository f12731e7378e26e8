/*
 * Holds the project, user, bucket name and space identifiers for creating a storage bucket and
 * maps them to and from a BAM object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class StorageCreateStorageBucketRequest(
  val projectId: String? = null,
  val userId: String? = null,
  val bucketName: String? = null,
  val spaceId: String? = null,
) : BamJsonSerializable {
  /**
   * The key names here must match those read in fromJson below, because the two are written
   * separately and a mismatch would lose that field on a round trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamValueOrNull(projectId),
    "user_id" to bamValueOrNull(userId),
    "bucket_name" to bamValueOrNull(bucketName),
    "space_id" to bamValueOrNull(spaceId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): StorageCreateStorageBucketRequest? = json?.run {
      StorageCreateStorageBucketRequest(
        projectId = fields["project_id"].readString(),
        userId = fields["user_id"].readString(),
        bucketName = fields["bucket_name"].readString(),
        spaceId = fields["space_id"].readString(),
      )
    }
  }
}
