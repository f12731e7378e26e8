/*
 * Converts a request to create a project between this data class and a BamValue object, in both
 * directions. toJson writes each property under a snake_case key, and the companion fromJson reads
 * the same keys back. A key renamed in one method must be renamed in the other, or the value stops
 * round-tripping. Every property defaults to null, so callers can build any subset.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectCreateVibeProjectRPCRequest(
    val spaceId: String? = null,
    val userId: String? = null,
    val projectType: ProjectVibeProjectType? = null,
    val name: String? = null,
    val description: String? = null,
    val userQuery: String? = null,
    val needInitSandbox: Boolean? = null,
    val needCheckPermission: Boolean? = null,
    val projectSettings: ProjectProjectSettings? = null
) : BamJsonSerializable {
    /**
     * spaceId and userId are Kotlin strings, but they go through the int64 helpers on both sides,
     * so they travel as 64-bit numbers rather than as text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamInt64NumberOrNull(spaceId),
        "user_id" to bamInt64NumberOrNull(userId),
        "project_type" to bamValueOrNull(projectType),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "user_query" to bamValueOrNull(userQuery),
        "need_init_sandbox" to bamValueOrNull(needInitSandbox),
        "need_check_permission" to bamValueOrNull(needCheckPermission),
        "project_settings" to bamValueOrNull(projectSettings)
    )

    companion object {
        // Returns null only when json itself is null; otherwise each field is read on its own.
        // projectType goes straight to its own fromJson, while projectSettings is first unwrapped
        // by readObject.
        fun fromJson(json: BamValue.ObjectValue?): ProjectCreateVibeProjectRPCRequest? {
            if (json == null) return null
            return ProjectCreateVibeProjectRPCRequest(
                spaceId = readInt64(json.fields["space_id"]),
                userId = readInt64(json.fields["user_id"]),
                projectType = ProjectVibeProjectType.fromJson(json.fields["project_type"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                userQuery = readString(json.fields["user_query"]),
                needInitSandbox = readBoolean(json.fields["need_init_sandbox"]),
                needCheckPermission = readBoolean(json.fields["need_check_permission"]),
                projectSettings = readObject(json.fields["project_settings"]) { ProjectProjectSettings.fromJson(it) }
            )
        }
    }
}
