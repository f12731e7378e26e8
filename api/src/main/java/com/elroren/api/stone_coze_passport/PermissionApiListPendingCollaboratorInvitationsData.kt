/*
 * Holds one page of pending collaborator invitations as an item list, a total count and a has-more
 * flag, with JSON conversion in both directions. Each list element is decoded by
 * PermissionApiPendingInvitationItem.fromJson.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class PermissionApiListPendingCollaboratorInvitationsData(
  val items: List<PermissionApiPendingInvitationItem>? = null,
  val total: String? = null,
  val hasMore: Boolean? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "items" to bamValueOrNull(items),
    "total" to bamInt64NumberOrNull(total),
    "has_more" to bamValueOrNull(hasMore)
  )

  companion object {
    // Items are read as a list, and each element goes through readObject to the item parser; a
    // null input object gives null.
    fun fromJson(json: BamValue.ObjectValue?): PermissionApiListPendingCollaboratorInvitationsData? = json?.let { value -> PermissionApiListPendingCollaboratorInvitationsData(items = value.fields["items"].readList { it.readObject { item -> PermissionApiPendingInvitationItem.fromJson(item) } }, total = value.fields["total"].readInt64(), hasMore = value.fields["has_more"].readBoolean()) }
  }
}
