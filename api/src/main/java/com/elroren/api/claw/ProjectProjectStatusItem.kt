/*
 * Pairs a project ID with its online state and mirrors both to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectProjectStatusItem(
    // 项目 ID
    val projectId: String? = null,
    // 在线状态：1=在线，0=离线
    val status: ProjectProjectOnlineStatus? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to bamValueOrNull(projectId),
            "status" to bamValueOrNull(status)
        )

    companion object {
        // A null object gives null, and status is decoded by ProjectProjectOnlineStatus.fromJson,
        // so a status number other than 0 or 1 leaves status null while projectId is still read.
        fun fromJson(json: BamValue.ObjectValue?): ProjectProjectStatusItem? {
            json ?: return null
            return ProjectProjectStatusItem(
                projectId = readString(json.fields["project_id"]),
                status = ProjectProjectOnlineStatus.fromJson(json.fields["status"])
            )
        }
    }
}
