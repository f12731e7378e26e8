/*
 * Holds the optional filters for a JSON-RPC list-versions call: a project, paging, a date range
 * and a conversation. The properties are camelCase but the keys are snake_case, and toJson and
 * fromJson each spell out that mapping, so both must be edited together.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * page and perPage are Double, not Int, so page 2 with 20 per page is held as 2.0 and 20.0.
 * startDate and endDate are plain strings whose format is not checked here.
 */
data class RepoVersionJsonrpcListVersionsParam(val projectId: String? = null, val page: Double? = null, val perPage: Double? = null, val startDate: String? = null, val endDate: String? = null, val conversationId: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "page" to bamValueOrNull(page),
        "per_page" to bamValueOrNull(perPage),
        "start_date" to bamValueOrNull(startDate),
        "end_date" to bamValueOrNull(endDate),
        "conversation_id" to bamValueOrNull(conversationId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): com.elroren.api.ide_api.RepoVersionJsonrpcListVersionsParam? {
            if (json == null) return null
            return com.elroren.api.ide_api.RepoVersionJsonrpcListVersionsParam(projectId = readString(json.fields["project_id"]), page = readDouble(json.fields["page"]), perPage = readDouble(json.fields["per_page"]), startDate = readString(json.fields["start_date"]), endDate = readString(json.fields["end_date"]), conversationId = readString(json.fields["conversation_id"]))
        }
    }
}
