/*
 * Converts a project id and a retention time in hours to and from a BamValue object; toJson writes
 * the "project_id" and "retention_hours" keys and the companion fromJson reads the same keys back,
 * so both sides must change together.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** 创建快照 request */
data class CozeCodingCozeCodingCreateSnapshotRequest(
    val projectId: String? = null,
    val retentionHours: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "retention_hours" to bamValueOrNull(retentionHours),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingCreateSnapshotRequest? {
            // A null object yields null, not a request whose two fields are both null.
            json ?: return null
            return CozeCodingCozeCodingCreateSnapshotRequest(
                projectId = readString(json.fields["project_id"]),
                retentionHours = readDouble(json.fields["retention_hours"]),
            )
        }
    }
}
