/*
 * Carries the result of a restore task query as five optional fields and converts it to and from a
 * BamValue object keyed by snake_case names. toJson writes the same five key strings that fromJson
 * reads, so a key renamed in only one of the two methods breaks the round trip.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CozeCodingCozeCodingGetRestoreTaskResponse(
    val projectId: String? = null,
    val restored: Boolean? = null,
    val newInstanceId: String? = null,
    val restoredFromInstanceId: String? = null,
    val restoredFromSnapshotId: String? = null,
) : BamJsonSerializable {
    /**
     * Each property goes under its own key, in the same order as the constructor parameters.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "restored" to bamValueOrNull(restored),
        "new_instance_id" to bamValueOrNull(newInstanceId),
        "restored_from_instance_id" to bamValueOrNull(restoredFromInstanceId),
        "restored_from_snapshot_id" to bamValueOrNull(restoredFromSnapshotId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingGetRestoreTaskResponse? {
            // A null object gives a null response, not an instance with every field null.
            json ?: return null
            // A key absent from fields passes null to its read helper, since a Map lookup returns
            // null for a missing key.
            return CozeCodingCozeCodingGetRestoreTaskResponse(
                projectId = readString(json.fields["project_id"]),
                restored = readBoolean(json.fields["restored"]),
                newInstanceId = readString(json.fields["new_instance_id"]),
                restoredFromInstanceId = readString(json.fields["restored_from_instance_id"]),
                restoredFromSnapshotId = readString(json.fields["restored_from_snapshot_id"]),
            )
        }
    }
}
