/*
 * Holds one failure record for an intelligence task and maps it to and from a BamValue object
 * keyed FailedReason, EntityId, EntityType and EntityName. toJson and fromJson share these keys,
 * so a key renamed in one must change in the other.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TaskCommonFailedReasonDetail(
  val failedReason: String? = null,
  val entityId: String? = null,
  val entityType: TaskCommonIntelligenceTaskEntityType? = null,
  val entityName: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "FailedReason" to bamValueOrNull(failedReason),
      "EntityId" to bamInt64NumberOrNull(entityId),
      "EntityType" to bamValueOrNull(entityType),
      "EntityName" to bamValueOrNull(entityName)
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): TaskCommonFailedReasonDetail? =
      json?.let {
        TaskCommonFailedReasonDetail(
          readString(it.fields["FailedReason"]),
          readInt64(it.fields["EntityId"]),
          TaskCommonIntelligenceTaskEntityType.fromJson(it.fields["EntityType"]),
          readString(it.fields["EntityName"])
        )
      }
  }
}
