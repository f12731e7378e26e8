/*
 * Wraps one invite key string for a request and maps it to and from a BamValue object under the
 * key invite_key.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class GetInviteInfoRequest(
  /**
   * 邀请token
   */
  val inviteKey: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "invite_key" to bamValueOrNull(this@GetInviteInfoRequest.inviteKey),
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): GetInviteInfoRequest? {
      // Returns null for a null input, so callers must handle a missing request.
      if (json == null) return null
      return GetInviteInfoRequest(
          inviteKey = readString(json.fields["invite_key"]),
      )
    }
  }
}
