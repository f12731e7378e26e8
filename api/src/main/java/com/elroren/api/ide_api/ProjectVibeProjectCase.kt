/*
 * Converts a project case record to and from a BamValue object tree keyed by snake_case names.
 * toJson passes every property through bamValueOrNull, and fromJson reads plain values with
 * readString or readBoolean. Nested type and info values go to their own fromJson methods.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * All eleven properties default to null, so a case can be built from any subset, e.g.
 * ProjectVibeProjectCase(caseId = "a") leaves ten null.
 */
data class ProjectVibeProjectCase(
    val caseId: String? = null,
    val caseName: String? = null,
    val caseQuery: String? = null,
    val projectType: ProjectVibeProjectType? = null,
    val iconUrl: String? = null,
    val detailLink: String? = null,
    val authorName: String? = null,
    val deployedLink: String? = null,
    val enableCrossSpaceCopy: Boolean? = null,
    val projectInfo: ProjectVibeProjectInfo? = null,
    val displayDetail: Boolean? = null,
) : BamJsonSerializable {
    /**
     * These key strings must match the ones read in fromJson exactly, or a written value is not
     * read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "case_id" to bamValueOrNull(caseId),
        "case_name" to bamValueOrNull(caseName),
        "case_query" to bamValueOrNull(caseQuery),
        "project_type" to bamValueOrNull(projectType),
        "icon_url" to bamValueOrNull(iconUrl),
        "detail_link" to bamValueOrNull(detailLink),
        "author_name" to bamValueOrNull(authorName),
        "deployed_link" to bamValueOrNull(deployedLink),
        "enable_cross_space_copy" to bamValueOrNull(enableCrossSpaceCopy),
        "project_info" to bamValueOrNull(projectInfo),
        "display_detail" to bamValueOrNull(displayDetail),
    )

    companion object {
        // A null input yields null rather than a case object.
        fun fromJson(json: BamValue.ObjectValue?): ProjectVibeProjectCase? {
            if (json == null) return null
            // projectType gets the raw field value, while projectInfo is unwrapped by readObject
            // with ProjectVibeProjectInfo.fromJson as its converter.
            return ProjectVibeProjectCase(
                caseId = readString(json.fields["case_id"]),
                caseName = readString(json.fields["case_name"]),
                caseQuery = readString(json.fields["case_query"]),
                projectType = ProjectVibeProjectType.fromJson(json.fields["project_type"]),
                iconUrl = readString(json.fields["icon_url"]),
                detailLink = readString(json.fields["detail_link"]),
                authorName = readString(json.fields["author_name"]),
                deployedLink = readString(json.fields["deployed_link"]),
                enableCrossSpaceCopy = readBoolean(json.fields["enable_cross_space_copy"]),
                projectInfo = readObject(json.fields["project_info"]) { ProjectVibeProjectInfo.fromJson(it) },
                displayDetail = readBoolean(json.fields["display_detail"]),
            )
        }
    }
}
