/*
 * Carries a space member update (a space, a user and a role) and converts it to and from a
 * BamValue object. The role goes through PlaygroundSpaceRoleType in both directions, while the two
 * ids are plain optional strings.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PlaygroundUpdateSpaceMemberV2Request(
  public val spaceId: String? = null,
  public val userId: String? = null,
  public val spaceRoleType: PlaygroundSpaceRoleType? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "space_id" to spaceId.bamValueOrNull(),
    "user_id" to userId.bamValueOrNull(),
    "space_role_type" to spaceRoleType.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundUpdateSpaceMemberV2Request? {
      if (json == null) return null
      return PlaygroundUpdateSpaceMemberV2Request(
        spaceId = (json.fields["space_id"]).readString(),
        userId = (json.fields["user_id"]).readString(),
        spaceRoleType = PlaygroundSpaceRoleType.fromJson((json.fields["space_role_type"])),
      )
    }
  }
}
