/*
 * Holds one page of scan results, a project list plus the cursor for the next call, and converts
 * it to and from a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

data class ProjectScanVibeProjectRPCResponse(
    /** 项目信息列表 */
    val projects: List<ProjectVibeProjectInfo>? = null,
    /** 下次查询使用的 cursor */
    val nextCursor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return com.elroren.api.bamObject(
            "projects" to com.elroren.api.bamValueOrNull(projects),
            "next_cursor" to com.elroren.api.bamInt64NumberOrNull(nextCursor),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectScanVibeProjectRPCResponse? {
            if (json == null) return null
            // Each list element is unwrapped as an object and parsed by
            // ProjectVibeProjectInfo.fromJson; next_cursor uses readInt64, matching the int64
            // helper in toJson.
            return ProjectScanVibeProjectRPCResponse(
                projects = com.elroren.api.readList(json.fields["projects"]) { com.elroren.api.readObject(it) { ProjectVibeProjectInfo.fromJson(it) } },
                nextCursor = com.elroren.api.readInt64(json.fields["next_cursor"]),
            )
        }
    }
}
