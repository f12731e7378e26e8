/*
 * Models the reply to a snapshot-listing call, with counts held as Double and an error string, and
 * maps it to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SpaceCozeClawListSnapshotsResponse(
  val total: Double? = null,
  val items: List<SpaceCozeClawSnapshotItem>? = null,
  val syncedCount: Double? = null,
  val error: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "total" to total.bamValueOrNull(),
    "items" to items.bamValueOrNull(),
    "synced_count" to syncedCount.bamValueOrNull(),
    "error" to error.bamValueOrNull(),
  )

  companion object {
    // A null json yields null.
    fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawListSnapshotsResponse? = json?.let {
      SpaceCozeClawListSnapshotsResponse(
        total = it.fields["total"].readDouble(),
        items = it.fields["items"].readList { item -> item.readObject { value -> SpaceCozeClawSnapshotItem.fromJson(value) } },
        syncedCount = it.fields["synced_count"].readDouble(),
        error = it.fields["error"].readString(),
      )
    }
  }
}
