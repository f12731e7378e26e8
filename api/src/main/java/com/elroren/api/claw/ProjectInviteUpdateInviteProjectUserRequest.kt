/*
 * Carries a project id, an is_accept flag and a workspace id to and from a BamValue object under
 * snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ProjectInviteUpdateInviteProjectUserRequest(
  public val projectId: String? = null,
  public val isAccept: Boolean? = null,
  public val workspaceId: String? = null,
) : BamJsonSerializable {
  /**
   * projectId is a String in Kotlin but is written through the int64 helper and read back through
   * readInt64. workspaceId is written and read as a plain string, so the two ids are not
   * interchangeable on the wire.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "project_id" to projectId.bamInt64NumberOrNull(),
      "is_accept" to isAccept.bamValueOrNull(),
      "workspace_id" to workspaceId.bamValueOrNull(),
    )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProjectInviteUpdateInviteProjectUserRequest? =
      json?.let {
        ProjectInviteUpdateInviteProjectUserRequest(
          projectId = readInt64(it.fields.get("project_id")),
          isAccept = readBoolean(it.fields.get("is_accept")),
          workspaceId = readString(it.fields.get("workspace_id")),
        )
      }
  }
}
