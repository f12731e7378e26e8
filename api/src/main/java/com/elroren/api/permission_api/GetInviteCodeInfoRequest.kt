/*
 * Wraps one invite code for a request and maps it to and from a BamValue object under the
 * snake_case key invite_code.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class GetInviteCodeInfoRequest(
  /**
   * 邀请码
   */
  val inviteCode: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "invite_code" to bamValueOrNull(this@GetInviteCodeInfoRequest.inviteCode),
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): GetInviteCodeInfoRequest? {
      if (json == null) return null
      return GetInviteCodeInfoRequest(
          inviteCode = readString(json.fields["invite_code"]),
      )
    }
  }
}
