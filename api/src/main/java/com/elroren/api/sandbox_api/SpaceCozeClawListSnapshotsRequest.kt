/*
 * Holds the parameters of a snapshot-listing call and maps them to and from a BamValue object;
 * toJson and fromJson use the same three snake_case keys, so one reads back what the other writes.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SpaceCozeClawListSnapshotsRequest(
  val instanceId: String? = null,
  val syncFromCloud: Boolean? = null,
  val limit: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "instance_id" to instanceId.bamValueOrNull(),
    "sync_from_cloud" to syncFromCloud.bamValueOrNull(),
    "limit" to limit.bamValueOrNull(),
  )

  companion object {
    // A null json gives null rather than a request with every field unset.
    fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawListSnapshotsRequest? = json?.let {
      SpaceCozeClawListSnapshotsRequest(
        instanceId = it.fields["instance_id"].readString(),
        syncFromCloud = it.fields["sync_from_cloud"].readBoolean(),
        limit = it.fields["limit"].readDouble(),
      )
    }
  }
}
