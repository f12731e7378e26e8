/*
 * Models the landing details for a workspace join link: the workspace, the person who shared it,
 * its owner, the member count, the link state and the caller's relation. toJson writes each
 * property under a snake_case key, and the companion fromJson reads the same keys back, so the two
 * key lists must stay identical for a value to survive a round trip. Every property is nullable
 * with a null default.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class WorkspaceJoinGetWorkspaceJoinLandingData(
  /** 工作区ID */
  val workspaceId: String? = null,
  /** 工作区名称 */
  val workspaceName: String? = null,
  /** 工作区描述 */
  val workspaceDescription: String? = null,
  /** 分享者名字 */
  val shareName: String? = null,
  /** 分享者头像 */
  val shareAvatarUrl: String? = null,
  /** 工作区Owner名字 */
  val ownerName: String? = null,
  /** 工作区Owner头像 */
  val ownerAvatarUrl: String? = null,
  /** 工作区成员数 */
  val memberCount: Double? = null,
  /** BAM加入链接状态 */
  val linkStatus: WorkspaceJoinWorkspaceJoinLinkStatus? = null,
  /** 和请求账号的关系 */
  val myRelation: WorkspaceJoinWorkspaceJoinRelation? = null,
  /** 账号ID */
  val accountId: String? = null,
) : BamJsonSerializable {
  /**
   * Keys follow the constructor order, and each value goes through bamValueOrNull, including the
   * two enum-typed fields.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "workspace_id" to workspaceId.bamValueOrNull(),
    "workspace_name" to workspaceName.bamValueOrNull(),
    "workspace_description" to workspaceDescription.bamValueOrNull(),
    "share_name" to shareName.bamValueOrNull(),
    "share_avatar_url" to shareAvatarUrl.bamValueOrNull(),
    "owner_name" to ownerName.bamValueOrNull(),
    "owner_avatar_url" to ownerAvatarUrl.bamValueOrNull(),
    "member_count" to memberCount.bamValueOrNull(),
    "link_status" to linkStatus.bamValueOrNull(),
    "my_relation" to myRelation.bamValueOrNull(),
    "account_id" to accountId.bamValueOrNull(),
  )

  companion object {
    // Returns null only when json itself is null; the two enum fields get the raw field value and
    // decode it through their own fromJson, while the rest use the read helpers.
    fun fromJson(json: BamValue.ObjectValue?): WorkspaceJoinGetWorkspaceJoinLandingData? = json?.let {
      WorkspaceJoinGetWorkspaceJoinLandingData(
        workspaceId = (it.fields["workspace_id"]).readString(),
        workspaceName = (it.fields["workspace_name"]).readString(),
        workspaceDescription = (it.fields["workspace_description"]).readString(),
        shareName = (it.fields["share_name"]).readString(),
        shareAvatarUrl = (it.fields["share_avatar_url"]).readString(),
        ownerName = (it.fields["owner_name"]).readString(),
        ownerAvatarUrl = (it.fields["owner_avatar_url"]).readString(),
        memberCount = (it.fields["member_count"]).readDouble(),
        linkStatus = WorkspaceJoinWorkspaceJoinLinkStatus.fromJson(it.fields["link_status"]),
        myRelation = WorkspaceJoinWorkspaceJoinRelation.fromJson(it.fields["my_relation"]),
        accountId = (it.fields["account_id"]).readString(),
      )
    }
  }
}
