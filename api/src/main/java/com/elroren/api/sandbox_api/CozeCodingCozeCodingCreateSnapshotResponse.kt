/*
 * Maps a snapshot id, a status and an error text between this class and a BamValue object. toJson
 * and fromJson use the same three snake_case keys, so renaming a key on only one side would drop
 * that field on a round trip.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 创建快照 response */
data class CozeCodingCozeCodingCreateSnapshotResponse(
    val snapshotId: String? = null,
    val status: String? = null,
    val error: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "snapshot_id" to bamValueOrNull(snapshotId),
        "status" to bamValueOrNull(status),
        "error" to bamValueOrNull(error),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingCreateSnapshotResponse? {
            // Null input returns null, so callers can tell a missing response apart from one whose
            // fields are all null.
            json ?: return null
            return CozeCodingCozeCodingCreateSnapshotResponse(
                snapshotId = readString(json.fields["snapshot_id"]),
                status = readString(json.fields["status"]),
                error = readString(json.fields["error"]),
            )
        }
    }
}
