/*
 * Holds one page of recent invitees: the items, an offset string for the next page and a has_more
 * flag. toJson and fromJson use the same three snake_case keys, and fromJson hands each list
 * element to ProjectInviteRecentInviteeItem.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectInviteListRecentInviteesData(
  val items: List<ProjectInviteRecentInviteeItem>? = null,
  val nextOffset: String? = null,
  val hasMore: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "items" to bamValueOrNull(items),
      "next_offset" to bamValueOrNull(nextOffset),
      "has_more" to bamValueOrNull(hasMore),
    )

  companion object {
    // A null object yields null. Otherwise each field is read from its own key, and these keys
    // match the names toJson writes.
    fun fromJson(json: BamValue.ObjectValue?): ProjectInviteListRecentInviteesData? =
      if (json == null) {
        null
      } else {
        ProjectInviteListRecentInviteesData(
          items = readList(json.fields["items"]) { element ->
            readObject(element) { item -> ProjectInviteRecentInviteeItem.fromJson(item) }
          },
          nextOffset = readString(json.fields["next_offset"]),
          hasMore = readBoolean(json.fields["has_more"]),
        )
      }
  }
}
