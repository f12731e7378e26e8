/*
 * Holds a vibe project's member list and converts it to and from a BamValue object under the
 * members key.
 */
package com.elroren.api.ide_api

// ProjectGetVibeProjectMembersData corresponds to the data structure in the IDE API.
data class ProjectGetVibeProjectMembersData(
  val members: List<ProjectProjectMemberInfo>? = null,
) : com.elroren.api.BamJsonSerializable {
  override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
    "members" to com.elroren.api.bamValueOrNull(members),
  )

  companion object {
    fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): ProjectGetVibeProjectMembersData? = json?.let {
      // A null json returns null before any list is read. Each list element is parsed separately
      // by readObject with ProjectProjectMemberInfo.fromJson.
      return ProjectGetVibeProjectMembersData(
        members = com.elroren.api.readList(json.fields["members"]) { value -> com.elroren.api.readObject(value, ProjectProjectMemberInfo::fromJson) },
      )
    }
  }
}
