/*
 * Converts a snapshot-restore request to and from a BamValue object with two nullable string
 * fields under the keys "old_instance_id" and "snapshot_id". toJson and fromJson use the same
 * keys, so a request written by one reads back through the other.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCozeClawRestoreFromSnapshotRequest(
    val oldInstanceId: String? = null,
    val snapshotId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "old_instance_id" to oldInstanceId.bamValueOrNull(),
        "snapshot_id" to snapshotId.bamValueOrNull(),
    )

    companion object {
        // A null object gives a null request, not a request with every field unset.
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawRestoreFromSnapshotRequest? = json?.let {
            SpaceCozeClawRestoreFromSnapshotRequest(
                oldInstanceId = it.fields["old_instance_id"].readString(),
                snapshotId = it.fields["snapshot_id"].readString(),
            )
        }
    }
}
