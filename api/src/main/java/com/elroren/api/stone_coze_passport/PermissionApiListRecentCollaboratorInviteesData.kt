/*
 * Holds one page of recent collaborator invitees plus a flag saying whether more pages follow. It
 * maps to and from a BamValue object keyed "items" and "has_more".
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject

public data class PermissionApiListRecentCollaboratorInviteesData(
  /** 数据列表 */
  val items: List<PermissionApiRecentCollaboratorInviteeItem>? = null,
  /** 是否还有下一页 */
  val hasMore: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "items" to bamValueOrNull(value = items),
    "has_more" to bamValueOrNull(value = hasMore),
  )

  public companion object {
    public fun fromJson(`value`: BamValue.ObjectValue?):
        PermissionApiListRecentCollaboratorInviteesData? {
      if (value == null) {
        return null
      }
      return PermissionApiListRecentCollaboratorInviteesData(
        items = readList(value.fields["items"]) { item ->
          readObject(item) { item2 -> PermissionApiRecentCollaboratorInviteeItem.fromJson(item2) }
        },
        hasMore = readBoolean(value.fields["has_more"]),
      )
    }
  }
}
