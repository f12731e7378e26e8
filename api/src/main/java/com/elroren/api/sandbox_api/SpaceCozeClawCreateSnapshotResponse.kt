/*
 * Holds the result of a snapshot request as an optional snapshot id, status and error, and
 * converts it to and from a BAM object with the same three keys in both directions.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SpaceCozeClawCreateSnapshotResponse(
    val snapshotId: String? = null,
    val status: String? = null,
    val error: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "snapshot_id" to bamValueOrNull(snapshotId),
        "status" to bamValueOrNull(status),
        "error" to bamValueOrNull(error)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawCreateSnapshotResponse? {
            // A null object yields a null response; any absent key leaves only that field null.
            if (json == null) return null
            return SpaceCozeClawCreateSnapshotResponse(
                snapshotId = json.fields["snapshot_id"].readString(),
                status = json.fields["status"].readString(),
                error = json.fields["error"].readString()
            )
        }
    }
}
