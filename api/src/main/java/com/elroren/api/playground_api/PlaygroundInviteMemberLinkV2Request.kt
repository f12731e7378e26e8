/*
 * Carries a space id, a boolean flag and an invite func as one JSON object: toJson writes them
 * under space_id, team_invite_link_status and func, and fromJson reads the same keys back.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class PlaygroundInviteMemberLinkV2Request(
    val spaceId: String? = null,
    val teamInviteLinkStatus: Boolean? = null,
    val func: PlaygroundInviteFunc? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "space_id" to spaceId.bamValueOrNull(),
      "team_invite_link_status" to teamInviteLinkStatus.bamValueOrNull(),
      "func" to func.bamValueOrNull(),
  )

  companion object {
      fun fromJson(json: BamValue.ObjectValue?): PlaygroundInviteMemberLinkV2Request? {
          if (json == null) return null
          return PlaygroundInviteMemberLinkV2Request(
                  spaceId = json.fields["space_id"].readString(),
                  teamInviteLinkStatus = json.fields["team_invite_link_status"].readBoolean(),
                  func = PlaygroundInviteFunc.fromJson(json.fields["func"]),
              )
      }
  }
}
