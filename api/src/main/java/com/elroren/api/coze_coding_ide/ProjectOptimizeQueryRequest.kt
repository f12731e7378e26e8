/*
 * Carries a query text and an optional project type, encoding them into a BamValue object under
 * query and project_type and decoding them back from one.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ProjectOptimizeQueryRequest(
    val query: String? = null,
    val projectType: ProjectVibeProjectType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "query" to bamValueOrNull(query),
        "project_type" to bamValueOrNull(projectType),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectOptimizeQueryRequest? {
            json ?: return null
            return ProjectOptimizeQueryRequest(
                query = readString(json.fields["query"]),
                projectType = ProjectVibeProjectType.fromJson(json.fields["project_type"]),
            )
        }
    }
}
