/*
 * Holds the optional arguments for listing snapshots: a project id, a cloud sync flag and a limit.
 * It maps them to and from a BamValue object with snake_case keys.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeCodingCozeCodingListSnapshotsRequest(
    val projectId: String? = null,
    val syncFromCloud: Boolean? = null,
    val limit: Double? = null,
) : BamJsonSerializable {
    /**
     * limit is written as a Double, so a whole count such as 20 is held as 20.0.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "sync_from_cloud" to bamValueOrNull(syncFromCloud),
        "limit" to bamValueOrNull(limit),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingListSnapshotsRequest? {
            // Null input returns null rather than an empty request.
            json ?: return null
            // Each key is looked up on its own, so any of the three can be absent while the others
            // are still read.
            return CozeCodingCozeCodingListSnapshotsRequest(
                projectId = readString(json.fields["project_id"]),
                syncFromCloud = readBoolean(json.fields["sync_from_cloud"]),
                limit = readDouble(json.fields["limit"]),
            )
        }
    }
}
