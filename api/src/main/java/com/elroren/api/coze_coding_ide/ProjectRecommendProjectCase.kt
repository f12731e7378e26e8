/*
 * Holds one recommended project case as nullable fields and converts it to and from a Bam object
 * keyed by snake_case names. toJson and fromJson use the same six keys, so a value written by one
 * can be read back by the other. Text and number fields go through the shared read helpers, while
 * the project type is handed to its own type's parser.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ProjectRecommendProjectCase(
    val caseId: String? = null,
    val caseName: String? = null,
    val caseQuery: String? = null,
    val projectType: ProjectVibeProjectType? = null,
    val iconUrl: String? = null,
    val groupId: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "case_id" to bamValueOrNull(caseId),
            "case_name" to bamValueOrNull(caseName),
            "case_query" to bamValueOrNull(caseQuery),
            "project_type" to bamValueOrNull(projectType),
            "icon_url" to bamValueOrNull(iconUrl),
            "group_id" to bamValueOrNull(groupId),
        )
    }

    public companion object {
        public fun fromJson(`json`: BamValue.ObjectValue?): ProjectRecommendProjectCase? {
            // Only a null input short-circuits to null here; any other object is read key by key.
            if (json == null) return null
            // project_type is passed raw to ProjectVibeProjectType.fromJson rather than through a
            // read helper, and group_id is read as a Double.
            return ProjectRecommendProjectCase(
                caseId = json.fields.get("case_id").readString(),
                caseName = json.fields.get("case_name").readString(),
                caseQuery = json.fields.get("case_query").readString(),
                projectType =
                    ProjectVibeProjectType.fromJson(json.fields.get("project_type")),
                iconUrl = json.fields.get("icon_url").readString(),
                groupId = json.fields.get("group_id").readDouble(),
            )
        }
    }
}
