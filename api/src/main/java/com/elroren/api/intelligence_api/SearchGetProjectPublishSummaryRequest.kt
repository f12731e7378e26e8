/*
 * Carries the single project_id request field between a Kotlin property and a BamValue object,
 * using the same key in toJson and fromJson; fromJson returns null when given null.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SearchGetProjectPublishSummaryRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchGetProjectPublishSummaryRequest? = json?.let {
            SearchGetProjectPublishSummaryRequest(
                projectId = readString(it.fields["project_id"]),
            )
        }
    }
}
