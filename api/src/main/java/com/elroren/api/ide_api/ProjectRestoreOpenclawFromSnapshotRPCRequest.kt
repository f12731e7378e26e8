/*
 * Carries a project ID and a snapshot ID for a snapshot restore and converts them to and from a
 * BamValue object with snake_case keys. fromJson reads back the same two keys that toJson writes.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProjectRestoreOpenclawFromSnapshotRPCRequest(
    val projectId: String? = null,
    val snapshotId: String? = null,
) : BamJsonSerializable {
    /**
     * projectId is a String in Kotlin but is written with the int64 helper here and read with
     * readInt64. snapshotId stays a plain string value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "snapshot_id" to bamValueOrNull(snapshotId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectRestoreOpenclawFromSnapshotRPCRequest? = json?.let {
            ProjectRestoreOpenclawFromSnapshotRPCRequest(
                projectId = readInt64(it.fields["project_id"]),
                snapshotId = readString(it.fields["snapshot_id"]),
            )
        }
    }
}
