/*
 * Holds the outcome of a snapshot restore: a new instance id, a status, a reused flag and an error
 * text. The object is built and parsed under identical snake_case keys, with reused read as a
 * Boolean and the other three read as strings.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CozeCodingCozeCodingRestoreFromSnapshotResponse(
    val newInstanceId: String? = null,
    val status: String? = null,
    val reused: Boolean? = null,
    val error: String? = null,
) : BamJsonSerializable {
    /**
     * Each key written here must match the one read in fromJson, or that field comes back unset
     * after a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "new_instance_id" to newInstanceId.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "reused" to reused.bamValueOrNull(),
        "error" to error.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingRestoreFromSnapshotResponse? {
            if (json == null) return null

            return CozeCodingCozeCodingRestoreFromSnapshotResponse(
                newInstanceId = json.fields["new_instance_id"].readString(),
                status = json.fields["status"].readString(),
                reused = json.fields["reused"].readBoolean(),
                error = json.fields["error"].readString(),
            )
        }
    }
}
