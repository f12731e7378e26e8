package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployReportUserAnalyticsRequest(
    val projectId: String? = null,
    val did: String? = null,
    val events: List<PublicDeployAnalyticsEvent>? = null
) : BamJsonSerializable {
    /**
     * project_id goes out through bamInt64NumberOrNull and did through bamValueOrNull, so only the
     * project id is written as a number. project_id is read back with readInt64 and did with
     * readString.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "did" to bamValueOrNull(did),
        "events" to bamValueOrNull(events)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployReportUserAnalyticsRequest? {
            if (json == null) return null
            return PublicDeployReportUserAnalyticsRequest(readInt64(json.fields["project_id"]), readString(json.fields["did"]), readList(json.fields["events"]) { readObject(it) { PublicDeployAnalyticsEvent.fromJson(it) } })
        }
    }
}
