/*
 * Converts a project's member list to and from a BamValue object under the single key "members".
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ProjectGetVibeProjectMembersData(
  val members: List<ProjectProjectMemberInfo>? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "members" to bamValueOrNull(members),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectMembersData? = json?.let {
      // Returns null when json is null; otherwise each list element goes through readObject and
      // then ProjectProjectMemberInfo.fromJson.
      ProjectGetVibeProjectMembersData(
        members = readList(it.fields["members"]) { value ->
          readObject(value) { value1 -> ProjectProjectMemberInfo.fromJson(value1) }
        },
      )
    }
  }
}
