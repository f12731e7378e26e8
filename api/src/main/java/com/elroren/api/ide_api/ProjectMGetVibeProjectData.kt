/*
 * Holds the per-project record returned by the multi-get project call and converts it to and from
 * a BamValue object keyed by snake_case names. toJson and fromJson use the same six keys, so a
 * round trip keeps each field, and the nested project_info object is handed to
 * ProjectVibeProjectInfo.fromJson.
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
 * Every field is nullable with a null default, so a record can be built from a partial object.
 */
data class ProjectMGetVibeProjectData(
    val projectInfo: ProjectVibeProjectInfo? = null,
    val projectNameIsDefault: Boolean? = null,
    val enterpriseId: String? = null,
    val organizationId: String? = null,
    val isOnboardingProject: Boolean? = null,
    val isDeleted: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_info" to projectInfo.bamValueOrNull(),
        "project_name_is_default" to projectNameIsDefault.bamValueOrNull(),
        "enterprise_id" to enterpriseId.bamValueOrNull(),
        "organization_id" to organizationId.bamValueOrNull(),
        "is_onboarding_project" to isOnboardingProject.bamValueOrNull(),
        "is_deleted" to isDeleted.bamValueOrNull()
    )
    companion object {
        // Returns null only when json itself is null; otherwise each field is read by its own key,
        // so a key renamed here but not in toJson stops that field from round-tripping.
        fun fromJson(json: BamValue.ObjectValue?): ProjectMGetVibeProjectData? = json?.let {
            ProjectMGetVibeProjectData(
                projectInfo = it.fields["project_info"].readObject { j -> ProjectVibeProjectInfo.fromJson(j) },
                projectNameIsDefault = it.fields["project_name_is_default"].readBoolean(),
                enterpriseId = it.fields["enterprise_id"].readString(),
                organizationId = it.fields["organization_id"].readString(),
                isOnboardingProject = it.fields["is_onboarding_project"].readBoolean(),
                isDeleted = it.fields["is_deleted"].readBoolean()
            )
        }
    }
}
