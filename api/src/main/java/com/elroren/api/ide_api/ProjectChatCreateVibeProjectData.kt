/*
 * Carries the data part of a create_vibe_project reply, the new project's id and its type. toJson
 * and fromJson map it to and from a BamValue object under snake_case keys, which must stay the
 * same on both sides.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * create_vibe_project Data Model · ProjectChatCreateVibeProjectData
 */
data class ProjectChatCreateVibeProjectData(
    val projectId: String? = null, val projectType: ProjectVibeProjectType? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "project_type" to bamValueOrNull(projectType),
    )

    companion object {
        // A null object yields null rather than an instance with every field unset.
        fun fromJson(json: BamValue.ObjectValue?): ProjectChatCreateVibeProjectData? = json?.let {
            ProjectChatCreateVibeProjectData(
                projectId = readString(it.fields["project_id"]),
                projectType = ProjectVibeProjectType.fromJson(it.fields["project_type"]),
            )
        }
    }
}
