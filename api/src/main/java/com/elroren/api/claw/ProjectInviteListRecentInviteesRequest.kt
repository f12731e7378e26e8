/*
 * Describes a request for a project's recent invitees, with a page size, a paging offset and a
 * workspace id, and converts it to and from a Bam object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProjectInviteListRecentInviteesRequest(
  val projectId: String? = null,
  val limit: Double? = null,
  val offset: String? = null,
  val workspaceId: String? = null,
) : BamJsonSerializable {
  /**
   * projectId is a String here but is written through bamInt64NumberOrNull, while workspaceId,
   * also a String, goes through bamValueOrNull; switching either one would change which encoder
   * puts it on the wire.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "project_id" to bamInt64NumberOrNull(projectId),
      "limit" to bamValueOrNull(limit),
      "offset" to bamValueOrNull(offset),
      "workspace_id" to bamValueOrNull(workspaceId),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectInviteListRecentInviteesRequest? =
      if (json == null) {
        null
      } else {
        // readInt64 is the reader paired with the encoder used for project_id in toJson, and
        // readDouble matches the declared Double type of limit.
        ProjectInviteListRecentInviteesRequest(
          projectId = readInt64(json.fields["project_id"]),
          limit = readDouble(json.fields["limit"]),
          offset = readString(json.fields["offset"]),
          workspaceId = readString(json.fields["workspace_id"]),
        )
      }
  }
}
