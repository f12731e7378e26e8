/*
 * Wraps one join invitation ID for a request and maps it to and from a BamValue object under the
 * key join_invitation_id.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class GetJoinInvitationRequest2(
  /**
   * 邀请信息ID
   */
  val joinInvitationId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "join_invitation_id" to bamValueOrNull(this@GetJoinInvitationRequest2.joinInvitationId),
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): GetJoinInvitationRequest2? {
      if (json == null) return null
      return GetJoinInvitationRequest2(
          joinInvitationId = readString(json.fields["join_invitation_id"]),
      )
    }
  }
}
