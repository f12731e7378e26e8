package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class PublicDeployGetProjectMetricsRequest(
    val projectId: String? = null,
    val timeRange: PublicDeployMetricTimeRange? = null,
    val retentionDays: PublicDeployRetentionDays? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // projectId is held as a String but written through the int64 number helper, and
        // fromJson reads it back with readInt64. Writing and reading must change together.
        return bamObject(
            "project_id" to bamInt64NumberOrNull(projectId),
            "time_range" to bamValueOrNull(timeRange),
            "retention_days" to bamValueOrNull(retentionDays)
        )
    }

    companion object {
        /**
         * A null object gives null rather than an empty request. Absent fields stay null.
         */
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetProjectMetricsRequest? {
            if (json == null) return null
            return PublicDeployGetProjectMetricsRequest(
                projectId = readInt64(json.fields["project_id"]),
                timeRange = PublicDeployMetricTimeRange.fromJson(json.fields["time_range"]),
                retentionDays = PublicDeployRetentionDays.fromJson(json.fields["retention_days"]),
            )
        }
    }
}
