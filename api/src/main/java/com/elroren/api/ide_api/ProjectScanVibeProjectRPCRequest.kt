/*
 * Converts a paged project scan request to and from a BamValue object: toJson writes each property
 * under a snake_case key, and the companion fromJson reads the same keys back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

data class ProjectScanVibeProjectRPCRequest(
    /** 需要检查的项目类型 */
    val projectType: ProjectVibeProjectType? = null,
    /** 续传游标 */
    val cursor: String? = null,
    /** 分页大小 */
    val limit: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // cursor is a String, yet it goes through the int64 helper here and through readInt64 in
        // fromJson, not the plain string helpers.
        return com.elroren.api.bamObject(
            "project_type" to com.elroren.api.bamValueOrNull(projectType),
            "cursor" to com.elroren.api.bamInt64NumberOrNull(cursor),
            "limit" to com.elroren.api.bamValueOrNull(limit),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectScanVibeProjectRPCRequest? {
            // A null object gives null, not an instance with every field null.
            if (json == null) return null
            return ProjectScanVibeProjectRPCRequest(
                projectType = ProjectVibeProjectType.fromJson(json.fields["project_type"]),
                cursor = com.elroren.api.readInt64(json.fields["cursor"]),
                limit = com.elroren.api.readDouble(json.fields["limit"]),
            )
        }
    }
}
