/*
 * Holds one vibe project's details and permission flags, and converts them to and from a BamValue
 * object. toJson writes each property under a snake_case key, and fromJson reads those same keys
 * back. A key renamed in one method must also be renamed in the other, or a round trip will drop
 * that value.
 */
package com.elroren.api.ide_api

// ProjectGetVibeProjectData corresponds to the data structure in the IDE API.
data class ProjectGetVibeProjectData(
  val projectInfo: ProjectVibeProjectInfo? = null,
  val isGeneratingInfo: Boolean? = null,
  val readOnly: Boolean? = null,
  val allowIntraSpaceCopy: Boolean? = null,
  val allowCrossSpaceCopy: Boolean? = null,
  val allowShareSandbox: Boolean? = null,
  val allowShareArtifact: Boolean? = null,
  val isPinned: Boolean? = null,
  val isOnboardingProject: Boolean? = null,
  val role: ProjectVibeProjectMemberRole? = null,
) : com.elroren.api.BamJsonSerializable {
  /**
   * Each property is paired with the snake_case form of its name, for example allowIntraSpaceCopy
   * with allow_intra_space_copy, and projectInfo is passed as a nested object.
   */
  override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
    "project_info" to com.elroren.api.bamValueOrNull(projectInfo),
    "is_generating_info" to com.elroren.api.bamValueOrNull(isGeneratingInfo),
    "read_only" to com.elroren.api.bamValueOrNull(readOnly),
    "allow_intra_space_copy" to com.elroren.api.bamValueOrNull(allowIntraSpaceCopy),
    "allow_cross_space_copy" to com.elroren.api.bamValueOrNull(allowCrossSpaceCopy),
    "allow_share_sandbox" to com.elroren.api.bamValueOrNull(allowShareSandbox),
    "allow_share_artifact" to com.elroren.api.bamValueOrNull(allowShareArtifact),
    "is_pinned" to com.elroren.api.bamValueOrNull(isPinned),
    "is_onboarding_project" to com.elroren.api.bamValueOrNull(isOnboardingProject),
    "role" to com.elroren.api.bamValueOrNull(role),
  )

  companion object {
    // A null json yields null. Otherwise the return inside let exits fromJson itself with the
    // newly built object.
    fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): ProjectGetVibeProjectData? = json?.let {
      // Nested project info is parsed through readObject with ProjectVibeProjectInfo.fromJson. The
      // raw role field goes straight to ProjectVibeProjectMemberRole.fromJson, not through
      // readObject, so that type decides how its value is parsed.
      return ProjectGetVibeProjectData(
        projectInfo = com.elroren.api.readObject(json.fields["project_info"], ProjectVibeProjectInfo::fromJson),
        isGeneratingInfo = com.elroren.api.readBoolean(json.fields["is_generating_info"]),
        readOnly = com.elroren.api.readBoolean(json.fields["read_only"]),
        allowIntraSpaceCopy = com.elroren.api.readBoolean(json.fields["allow_intra_space_copy"]),
        allowCrossSpaceCopy = com.elroren.api.readBoolean(json.fields["allow_cross_space_copy"]),
        allowShareSandbox = com.elroren.api.readBoolean(json.fields["allow_share_sandbox"]),
        allowShareArtifact = com.elroren.api.readBoolean(json.fields["allow_share_artifact"]),
        isPinned = com.elroren.api.readBoolean(json.fields["is_pinned"]),
        isOnboardingProject = com.elroren.api.readBoolean(json.fields["is_onboarding_project"]),
        role = ProjectVibeProjectMemberRole.fromJson(json.fields["role"]),
      )
    }
  }
}
