/*
 * Converts a project's details to and from a BamValue object: its info, generating flag, read-only
 * and copy/share permission flags, pin and onboarding flags, and member role. toJson writes each
 * property under a snake_case key. fromJson reads those same keys back, so renaming a key on one
 * side means renaming it on the other.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

/**
 * Every property is nullable and defaults to null, so an instance can be built from only the
 * fields a caller has.
 */
data class ProjectGetVibeProjectData(
  val projectInfo: ProjectVibeProjectInfo? = null,
  /** 生成中标识 */
  val isGeneratingInfo: Boolean? = null,
  /** 是否是只读的 */
  val readOnly: Boolean? = null,
  /** 是否可以同空间拷贝 */
  val allowIntraSpaceCopy: Boolean? = null,
  /** 是否可以跨空间拷贝 */
  val allowCrossSpaceCopy: Boolean? = null,
  /** 是否可以分享对应的沙箱环境 */
  val allowShareSandbox: Boolean? = null,
  /** 是否可以分享对应的应用产物 */
  val allowShareArtifact: Boolean? = null,
  val isPinned: Boolean? = null,
  val isOnboardingProject: Boolean? = null,
  /** 成员角色 */
  val role: ProjectVibeProjectMemberRole? = null,
) : BamJsonSerializable {

  /**
   * Each key is the snake_case form of its property, for example allowShareSandbox goes under
   * "allow_share_sandbox".
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_info" to bamValueOrNull(projectInfo),
    "is_generating_info" to bamValueOrNull(isGeneratingInfo),
    "read_only" to bamValueOrNull(readOnly),
    "allow_intra_space_copy" to bamValueOrNull(allowIntraSpaceCopy),
    "allow_cross_space_copy" to bamValueOrNull(allowCrossSpaceCopy),
    "allow_share_sandbox" to bamValueOrNull(allowShareSandbox),
    "allow_share_artifact" to bamValueOrNull(allowShareArtifact),
    "is_pinned" to bamValueOrNull(isPinned),
    "is_onboarding_project" to bamValueOrNull(isOnboardingProject),
    "role" to bamValueOrNull(role),
  )

  companion object {
    // Returns null when json is null; otherwise each key is read on its own.
    fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectData? = json?.let {
      // projectInfo is read through readObject with ProjectVibeProjectInfo.fromJson as the
      // converter. role instead passes the field value as stored straight to
      // ProjectVibeProjectMemberRole.fromJson.
      ProjectGetVibeProjectData(
        projectInfo = readObject(it.fields["project_info"]) { value ->
          ProjectVibeProjectInfo.fromJson(value)
        },
        isGeneratingInfo = readBoolean(it.fields["is_generating_info"]),
        readOnly = readBoolean(it.fields["read_only"]),
        allowIntraSpaceCopy = readBoolean(it.fields["allow_intra_space_copy"]),
        allowCrossSpaceCopy = readBoolean(it.fields["allow_cross_space_copy"]),
        allowShareSandbox = readBoolean(it.fields["allow_share_sandbox"]),
        allowShareArtifact = readBoolean(it.fields["allow_share_artifact"]),
        isPinned = readBoolean(it.fields["is_pinned"]),
        isOnboardingProject = readBoolean(it.fields["is_onboarding_project"]),
        role = ProjectVibeProjectMemberRole.fromJson(it.fields["role"]),
      )
    }
  }
}
