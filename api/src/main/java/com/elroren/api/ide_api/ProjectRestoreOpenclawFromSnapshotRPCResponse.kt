/*
 * Holds the result of a snapshot restore, a new instance ID and a status string, and converts it
 * to and from a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectRestoreOpenclawFromSnapshotRPCResponse(
    val newInstanceId: String? = null,
    val status: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "new_instance_id" to bamValueOrNull(newInstanceId),
        "status" to bamValueOrNull(status),
    )

    companion object {
        // A null json gives a null response, not one with empty fields. Both keys are read as
        // strings, matching the bamValueOrNull writes.
        fun fromJson(json: BamValue.ObjectValue?): ProjectRestoreOpenclawFromSnapshotRPCResponse? = json?.let {
            ProjectRestoreOpenclawFromSnapshotRPCResponse(
                newInstanceId = readString(it.fields["new_instance_id"]),
                status = readString(it.fields["status"]),
            )
        }
    }
}
