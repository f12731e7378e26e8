/*
 * Carries the source project, target project and owner identifiers for a bucket copy, written to
 * and read from a BAM object under snake_case keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class StorageCopyProjectBucketRequest(
  val sourceProjectId: String? = null,
  val targetProjectId: String? = null,
  val ownerId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "source_project_id" to bamValueOrNull(sourceProjectId),
    "target_project_id" to bamValueOrNull(targetProjectId),
    "owner_id" to bamValueOrNull(ownerId),
  )

  companion object {
    // A null input yields null through the safe call; otherwise each field is read by its key with
    // readString.
    fun fromJson(json: BamValue.ObjectValue?): StorageCopyProjectBucketRequest? = json?.run {
      StorageCopyProjectBucketRequest(
        sourceProjectId = fields["source_project_id"].readString(),
        targetProjectId = fields["target_project_id"].readString(),
        ownerId = fields["owner_id"].readString(),
      )
    }
  }
}
