/*
 * Maps a recommended project case between this data class and a BamValue object. toJson writes six
 * snake_case keys, and fromJson reads the same keys back, so a case can make a round trip through
 * the two methods.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * bam, struct
 */
data class ProjectRecommendProjectCase(
    val caseId: String? = null,
    val caseName: String? = null,
    val caseQuery: String? = null,
    val projectType: ProjectVibeProjectType? = null,
    val iconUrl: String? = null,
    val groupId: Double? = null
) : BamJsonSerializable {
    /**
     * Each property goes through bamValueOrNull under its snake_case key. projectType is passed as
     * its own typed value, not turned into a string here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "case_id" to bamValueOrNull(caseId),
        "case_name" to bamValueOrNull(caseName),
        "case_query" to bamValueOrNull(caseQuery),
        "project_type" to bamValueOrNull(projectType),
        "icon_url" to bamValueOrNull(iconUrl),
        "group_id" to bamValueOrNull(groupId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectRecommendProjectCase? {
            // A null object yields a null case, not a case whose every field is null.
            if (json == null) return null
            return ProjectRecommendProjectCase(
                caseId = readString(json.fields["case_id"]),
                caseName = readString(json.fields["case_name"]),
                caseQuery = readString(json.fields["case_query"]),
                projectType = ProjectVibeProjectType.fromJson(json.fields["project_type"]),
                iconUrl = readString(json.fields["icon_url"]),
                groupId = readDouble(json.fields["group_id"])
            )
        }
    }
}
