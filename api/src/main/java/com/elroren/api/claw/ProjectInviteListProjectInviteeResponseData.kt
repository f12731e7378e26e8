/*
 * Holds the project members returned for a project invite query. It maps them to and from a Bam
 * object under the key project_invitee, and builds each list element through
 * CommonProjectMember.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ProjectInviteListProjectInviteeResponseData(
  val projectInvitee: List<CommonProjectMember>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "project_invitee" to bamValueOrNull(projectInvitee),
    )

  companion object {
    // A null object gives null rather than an empty instance, so callers must check the result
    // before reading projectInvitee.
    fun fromJson(json: BamValue.ObjectValue?): ProjectInviteListProjectInviteeResponseData? =
      if (json == null) {
        null
      } else {
        ProjectInviteListProjectInviteeResponseData(
          projectInvitee = readList(json.fields["project_invitee"]) { element ->
            readObject(element) { item -> CommonProjectMember.fromJson(item) }
          },
        )
      }
  }
}
