/*
 * Converts the result of a snapshot restore to and from a BamValue object: a new instance id, a
 * status, a reused flag and an error, each nullable. toJson writes the four fields under
 * snake_case keys, and fromJson reads the same keys back. It reads "reused" as a boolean and the
 * other three as strings.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class SpaceCozeClawRestoreFromSnapshotResponse(
    val newInstanceId: String? = null,
    val status: String? = null,
    val reused: Boolean? = null,
    val error: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "new_instance_id" to newInstanceId.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "reused" to reused.bamValueOrNull(),
        "error" to error.bamValueOrNull(),
    )

    companion object {
        // A null object yields a null response. Each field is read on its own, so a response can
        // have some fields set and others not.
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawRestoreFromSnapshotResponse? = json?.let {
            SpaceCozeClawRestoreFromSnapshotResponse(
                newInstanceId = it.fields["new_instance_id"].readString(),
                status = it.fields["status"].readString(),
                reused = it.fields["reused"].readBoolean(),
                error = it.fields["error"].readString(),
            )
        }
    }
}
