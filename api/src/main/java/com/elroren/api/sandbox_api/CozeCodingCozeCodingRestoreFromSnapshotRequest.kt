/*
 * Carries a project id and a snapshot id as a request body, converting to and from a BAM object.
 * toJson and fromJson use the same two snake_case keys, so both values survive a round trip.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeCodingCozeCodingRestoreFromSnapshotRequest(
    val projectId: String? = null,
    val snapshotId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "snapshot_id" to snapshotId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingRestoreFromSnapshotRequest? {
            // A null object yields a null request rather than one with all fields unset.
            if (json == null) return null

            return CozeCodingCozeCodingRestoreFromSnapshotRequest(
                projectId = json.fields["project_id"].readString(),
                snapshotId = json.fields["snapshot_id"].readString(),
            )
        }
    }
}
