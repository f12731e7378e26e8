/*
 * Carries a snapshot request, naming the instance and a retention period in hours, to and from a
 * BAM object under the keys instance_id and retention_hours.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SpaceCozeClawCreateSnapshotRequest(
    val instanceId: String? = null,
    val retentionHours: Double? = null
) : BamJsonSerializable {
    /**
     * Both fields go through bamValueOrNull, so a null field reaches the object the same way on
     * each key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "instance_id" to bamValueOrNull(instanceId),
        "retention_hours" to bamValueOrNull(retentionHours)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceCozeClawCreateSnapshotRequest? {
            // Returns null only for a null object; a missing key just leaves the matching field
            // null.
            if (json == null) return null
            return SpaceCozeClawCreateSnapshotRequest(
                instanceId = json.fields["instance_id"].readString(),
                retentionHours = json.fields["retention_hours"].readDouble()
            )
        }
    }
}
