/*
 * Carries a paging request for the invite user list, made of a show_invite flag, a cursor string
 * and a limit. It converts to and from a BamValue object, with toJson and fromJson using the same
 * keys.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiPublicGetInviteUserListRequest(
  val showInvite: Boolean? = null,
  val cursor: String? = null,
  val limit: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "show_invite" to bamValueOrNull(showInvite),
      "cursor" to bamValueOrNull(cursor),
      "limit" to bamValueOrNull(limit),
    )

  companion object {
    // A null object yields null; limit is a Double, so a limit of 20 is held as 20.0.
    fun fromJson(json: BamValue.ObjectValue?): ApiPublicGetInviteUserListRequest? {
      if (json == null) return null
      return ApiPublicGetInviteUserListRequest(
        showInvite = json.fields["show_invite"].readBoolean(),
        cursor = json.fields["cursor"].readString(),
        limit = json.fields["limit"].readDouble(),
      )
    }
  }
}
