/*
 * Maps a task failure reason and the id, type and name of the entity involved to and from a BAM
 * object. toJson and fromJson use the same four snake_case keys, so a value written by one reads
 * back through the other.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenApiTaskFailedReason(
  val failedReason: String? = null,
  val entityId: String? = null,
  val entityType: String? = null,
  val entityName: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "failed_reason" to failedReason.bamValueOrNull(),
    "entity_id" to entityId.bamValueOrNull(),
    "entity_type" to entityType.bamValueOrNull(),
    "entity_name" to entityName.bamValueOrNull(),
  )

  companion object {
    // A null object gives null rather than an instance whose properties are all null.
    fun fromJson(json: BamValue.ObjectValue?): OpenApiTaskFailedReason? =
      if (json == null) {
      null
    } else {
      OpenApiTaskFailedReason(
      json.fields["failed_reason"].readString(),
        json.fields["entity_id"].readString(),
        json.fields["entity_type"].readString(),
        json.fields["entity_name"].readString(),
      )
    }
  }
}
