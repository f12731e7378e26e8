/*
 * Describes a request to add members to a project: the project id and a list of member inputs. On
 * read each member is built by ProjectMemberProjectMemberInput.fromJson, and on write the list
 * goes through bamValueOrNull like the other models' fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class ProjectMemberAddProjectMemberRequest(
  val projectId: String? = null,
  val members: List<ProjectMemberProjectMemberInput>? = null,
) : BamJsonSerializable {
  /**
   * The project id is held as a String, yet it is written with bamInt64NumberOrNull instead of
   * bamValueOrNull and read back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "project_id" to projectId.bamInt64NumberOrNull(),
    "members" to members.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectMemberAddProjectMemberRequest? {
      if (json == null) return null
      return ProjectMemberAddProjectMemberRequest(
        projectId = json.fields["project_id"].readInt64(),
        members = json.fields["members"].readList { value -> value.readObject { item -> ProjectMemberProjectMemberInput.fromJson(item) } },
      )
    }
  }
}
