/*
 * Carries a project id, a start time, an end time and an optional PublicDeployTraceFilter, with
 * toJson writing snake_case keys and the companion fromJson reading the same keys back. The filter
 * is nested: toJson passes the whole object to bamValueOrNull, and fromJson rebuilds it through
 * PublicDeployTraceFilter.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployDownloadProjectTracesRequest(
    val projectId: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val filter: PublicDeployTraceFilter? = null
) : BamJsonSerializable {

    /**
     * projectId is a String in Kotlin but is written with bamInt64NumberOrNull, which pairs with
     * the readInt64 used in fromJson. project_id therefore goes through the int64 helpers in both
     * directions.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(this.projectId),
        "start_time" to bamValueOrNull(this.startTime),
        "end_time" to bamValueOrNull(this.endTime),
        "filter" to bamValueOrNull(this.filter)
    )

    companion object {
        // A null object gives null. filter is built by PublicDeployTraceFilter.fromJson inside
        // readObject, project_id comes from readInt64 and the other fields from readString.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployDownloadProjectTracesRequest? {
            if (json == null) {
                return null
            }
            return PublicDeployDownloadProjectTracesRequest(
                projectId = readInt64(json.fields["project_id"]),
                startTime = readString(json.fields["start_time"]),
                endTime = readString(json.fields["end_time"]),
                filter = readObject(json.fields["filter"]) { PublicDeployTraceFilter.fromJson(it) }
            )
        }
    }
}
