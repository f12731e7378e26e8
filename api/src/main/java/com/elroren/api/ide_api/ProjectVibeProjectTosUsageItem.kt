/*
 * Describes one project's entry in the usage report and converts it to and from a BamValue object
 * under snake_case keys. The identifier and byte count are kept as strings but are written and
 * read as int64 numbers, and the project type goes through its enum's wire-value lookup.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProjectVibeProjectTosUsageItem(
    val projectId: String? = null,
    val projectName: String? = null,
    val projectType: ProjectVibeProjectType? = null,
    val usedBytes: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
        "project_name" to projectName.bamValueOrNull(),
        "project_type" to projectType.bamValueOrNull(),
        "used_bytes" to usedBytes.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectVibeProjectTosUsageItem? {
            if (json == null) return null
            return ProjectVibeProjectTosUsageItem(
                projectId = json.fields["project_id"].readInt64(),
                projectName = json.fields["project_name"].readString(),
                projectType = ProjectVibeProjectType.fromJson(json.fields["project_type"]),
                usedBytes = json.fields["used_bytes"].readInt64(),
            )
        }
    }
}
