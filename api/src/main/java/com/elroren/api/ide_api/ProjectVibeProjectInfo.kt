/*
 * Holds one project's record and converts it to and from a BamValue object keyed by snake_case
 * names. toJson writes each property under its wire key through bamValueOrNull. fromJson reads the
 * same keys back and hands nested values (project type, creator info, settings, punish types) to
 * each type's own fromJson. Every property is nullable and defaults to null, so a partial object
 * still builds.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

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
   * Lists all seventeen keys, and what bamValueOrNull gives for a null property decides how absent
   * fields appear. These key strings must match the ones fromJson reads, or a round trip drops the
   * field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to bamValueOrNull(this.projectId),
    "space_id" to bamValueOrNull(this.spaceId),
    "project_type" to bamValueOrNull(this.projectType),
    "name" to bamValueOrNull(this.name),
    "description" to bamValueOrNull(this.description),
    "icon_uri" to bamValueOrNull(this.iconUri),
    "icon_url" to bamValueOrNull(this.iconUrl),
    "creator_id" to bamValueOrNull(this.creatorId),
    "creator_info" to bamValueOrNull(this.creatorInfo),
    "project_settings" to bamValueOrNull(this.projectSettings),
    "create_time" to bamValueOrNull(this.createTime),
    "update_time" to bamValueOrNull(this.updateTime),
    "general_project_tag" to bamValueOrNull(this.generalProjectTag),
    "status" to bamValueOrNull(this.status),
    "overdue_at" to bamValueOrNull(this.overdueAt),
    "punish_type_list" to bamValueOrNull(this.punishTypeList),
    "pending_join_apply_count" to bamValueOrNull(this.pendingJoinApplyCount),
  )
  companion object {
    // A null object gives null, not an empty record. A missing key makes the map lookup return
    // null, and that null is what each read helper receives. project_type goes straight to
    // ProjectVibeProjectType.fromJson, while creator_info and project_settings pass through
    // readObject first. List elements are read one by one through readList. Numbers stay Double,
    // so a count of 3 comes back as 3.0.
    fun fromJson(json: BamValue.ObjectValue?): ProjectVibeProjectInfo? = if (json == null) null else ProjectVibeProjectInfo(
      projectId = json.fields["project_id"].readString(),
      spaceId = json.fields["space_id"].readString(),
      projectType = ProjectVibeProjectType.fromJson(json.fields["project_type"]),
      name = json.fields["name"].readString(),
      description = json.fields["description"].readString(),
      iconUri = json.fields["icon_uri"].readString(),
      iconUrl = json.fields["icon_url"].readString(),
      creatorId = json.fields["creator_id"].readString(),
      creatorInfo = json.fields["creator_info"].readObject { ProjectUserInfo.fromJson(it) },
      projectSettings = json.fields["project_settings"].readObject { ProjectProjectSettings.fromJson(it) },
      createTime = json.fields["create_time"].readString(),
      updateTime = json.fields["update_time"].readString(),
      generalProjectTag = json.fields["general_project_tag"].readList { value -> value.readString() },
      status = json.fields["status"].readDouble(),
      overdueAt = json.fields["overdue_at"].readString(),
      punishTypeList = json.fields["punish_type_list"].readList { value -> ProjectPunishType.fromJson(value) },
      pendingJoinApplyCount = json.fields["pending_join_apply_count"].readDouble(),
    )
  }
}
