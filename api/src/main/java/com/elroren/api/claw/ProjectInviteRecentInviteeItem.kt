/*
 * Converts one recent invitee record to and from a BamValue object under snake_case keys. toJson
 * and fromJson use the same keys, so an item written by one can be read back by the other. The
 * user id, account id and invite time are Kotlin strings, but they go out through the int64 number
 * helper and come back through readInt64.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ProjectInviteRecentInviteeItem(
  public val userId: String? = null,
  public val accountId: String? = null,
  public val username: String? = null,
  public val avatarUrl: String? = null,
  public val inviteTime: String? = null,
  public val nickname: String? = null,
  public val sourceProjectId: String? = null,
  public val sourceProjectName: String? = null,
  public val sourceWorkspaceId: String? = null,
  public val sourceWorkspaceName: String? = null,
  public val sourceTargetType: CommonCollaborationTargetType? = null,
) : BamJsonSerializable {
  /**
   * Builds the object one field at a time. user_id, account_id and invite_time go through
   * bamInt64NumberOrNull. source_project_id and source_workspace_id are ids too but go through
   * bamValueOrNull, so when changing a key, keep its writer here matched with its reader in
   * fromJson.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "user_id" to userId.bamInt64NumberOrNull(),
      "account_id" to accountId.bamInt64NumberOrNull(),
      "username" to username.bamValueOrNull(),
      "avatar_url" to avatarUrl.bamValueOrNull(),
      "invite_time" to inviteTime.bamInt64NumberOrNull(),
      "nickname" to nickname.bamValueOrNull(),
      "source_project_id" to sourceProjectId.bamValueOrNull(),
      "source_project_name" to sourceProjectName.bamValueOrNull(),
      "source_workspace_id" to sourceWorkspaceId.bamValueOrNull(),
      "source_workspace_name" to sourceWorkspaceName.bamValueOrNull(),
      "source_target_type" to sourceTargetType.bamValueOrNull(),
    )

  public companion object {
    // A null object gives null. Otherwise each field is read by its key: readInt64 for the three
    // keys written as int64, readString for the other text fields, and
    // CommonCollaborationTargetType.fromJson for the target type.
    public fun fromJson(json: BamValue.ObjectValue?): ProjectInviteRecentInviteeItem? =
      json?.let {
        ProjectInviteRecentInviteeItem(
          userId = readInt64(it.fields.get("user_id")),
          accountId = readInt64(it.fields.get("account_id")),
          username = readString(it.fields.get("username")),
          avatarUrl = readString(it.fields.get("avatar_url")),
          inviteTime = readInt64(it.fields.get("invite_time")),
          nickname = readString(it.fields.get("nickname")),
          sourceProjectId = readString(it.fields.get("source_project_id")),
          sourceProjectName = readString(it.fields.get("source_project_name")),
          sourceWorkspaceId = readString(it.fields.get("source_workspace_id")),
          sourceWorkspaceName = readString(it.fields.get("source_workspace_name")),
          sourceTargetType =
            CommonCollaborationTargetType.fromJson(
              it.fields.get("source_target_type"),
            ),
        )
      }
  }
}
