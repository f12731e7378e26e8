/*
 * Models a project record with all-nullable properties and converts it to and from the Bam JSON
 * object form. toJson writes each property under a snake_case key, and fromJson reads the same
 * keys back, so a renamed or added field must change in both places. Nested values are parsed by
 * the enum's and nested types' own fromJson functions.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Because every property defaults to null, an instance can be built from only the fields a caller
 * has, and fromJson can leave absent keys unset.
 */
data class ProjectVibeProjectInfo(
    val projectId: String? = null,
    val spaceId: String? = null,
    val projectType: ProjectVibeProjectType? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUri: String? = null,
    val iconUrl: String? = null,
    val creatorId: String? = null,
    val creatorInfo: ProjectUserInfo? = null,
    val projectSettings: ProjectProjectSettings? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val generalProjectTag: List<String>? = null,
    val status: Double? = null,
    val overdueAt: String? = null,
    val punishTypeList: List<ProjectPunishType>? = null,
    val pendingJoinApplyCount: Double? = null,
) : BamJsonSerializable {
    /**
     * Builds one object entry per property in declaration order; each value goes through
     * bamValueOrNull, so converting nested types, the enum and lists is left to that helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "space_id" to bamValueOrNull(spaceId),
        "project_type" to bamValueOrNull(projectType),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "icon_uri" to bamValueOrNull(iconUri),
        "icon_url" to bamValueOrNull(iconUrl),
        "creator_id" to bamValueOrNull(creatorId),
        "creator_info" to bamValueOrNull(creatorInfo),
        "project_settings" to bamValueOrNull(projectSettings),
        "create_time" to bamValueOrNull(createTime),
        "update_time" to bamValueOrNull(updateTime),
        "general_project_tag" to bamValueOrNull(generalProjectTag),
        "status" to bamValueOrNull(status),
        "overdue_at" to bamValueOrNull(overdueAt),
        "punish_type_list" to bamValueOrNull(punishTypeList),
        "pending_join_apply_count" to bamValueOrNull(pendingJoinApplyCount),
    )

    companion object {
        // A null object gives null; any other object is turned into an instance field by field.
        fun fromJson(json: BamValue.ObjectValue?): ProjectVibeProjectInfo? {
            if (json == null) {
                return null
            }
            // The project type is parsed straight from the raw value by the enum. Creator info and
            // settings pass through readObject, and lists through readList with a per-element
            // reader. Status and the pending-apply count are read as doubles, so a whole number
            // arrives as, say, 3.0.
            return ProjectVibeProjectInfo(
                projectId = readString(json.fields["project_id"]),
                spaceId = readString(json.fields["space_id"]),
                projectType = ProjectVibeProjectType.fromJson(json.fields["project_type"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                iconUri = readString(json.fields["icon_uri"]),
                iconUrl = readString(json.fields["icon_url"]),
                creatorId = readString(json.fields["creator_id"]),
                creatorInfo = readObject(json.fields["creator_info"]) { ProjectUserInfo.fromJson(it) },
                projectSettings = readObject(json.fields["project_settings"]) { ProjectProjectSettings.fromJson(it) },
                createTime = readString(json.fields["create_time"]),
                updateTime = readString(json.fields["update_time"]),
                generalProjectTag = readList(json.fields["general_project_tag"]) { readString(it) },
                status = readDouble(json.fields["status"]),
                overdueAt = readString(json.fields["overdue_at"]),
                punishTypeList = readList(json.fields["punish_type_list"]) { ProjectPunishType.fromJson(it) },
                pendingJoinApplyCount = readDouble(json.fields["pending_join_apply_count"]),
            )
        }
    }
}
