package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Request parameters for listing a project's traces.
 */
public data class PublicDeployListProjectTracesRequest(
    public val projectId: String? = null,
    public val startTime: String? = null,
    public val endTime: String? = null,
    public val filter: PublicDeployTraceFilter? = null,
    public val pageToken: String? = null,
    public val pageSize: Double? = null,
) : BamJsonSerializable {
    /**
     * projectId is stored as a String but written as an int64 number rather than a JSON string,
     * and fromJson reads it back with readInt64, so both directions must change together.
     * pageSize is a Double, so a size of 20 is held as 20.0.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
        "start_time" to startTime.bamValueOrNull(),
        "end_time" to endTime.bamValueOrNull(),
        "filter" to filter.bamValueOrNull(),
        "page_token" to pageToken.bamValueOrNull(),
        "page_size" to pageSize.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployListProjectTracesRequest? {
            // A null object gives null; absent keys give null fields, matching the "not set"
            // defaults.
            if (json == null) return null
            return PublicDeployListProjectTracesRequest(
                projectId = json.fields["project_id"].readInt64(),
                startTime = json.fields["start_time"].readString(),
                endTime = json.fields["end_time"].readString(),
                filter = json.fields["filter"].readObject(PublicDeployTraceFilter::fromJson),
                pageToken = json.fields["page_token"].readString(),
                pageSize = json.fields["page_size"].readDouble(),
            )
        }
    }
}
