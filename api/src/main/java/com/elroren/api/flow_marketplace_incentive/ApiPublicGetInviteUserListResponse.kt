/*
 * Models the invite-user-list response: a code, a message and a nested ApiGetInviteUserListData
 * payload. It converts to and from a BamValue object with the same three keys in both directions.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiPublicGetInviteUserListResponse(
  val code: Double? = null,
  val message: String? = null,
  val data: ApiGetInviteUserListData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
      "data" to bamValueOrNull(data),
    )

  companion object {
    // A null object yields null; the data field is parsed by passing its object to
    // ApiGetInviteUserListData.fromJson through readObject.
    fun fromJson(json: BamValue.ObjectValue?): ApiPublicGetInviteUserListResponse? {
      if (json == null) return null
      return ApiPublicGetInviteUserListResponse(
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
        data = json.fields["data"].readObject { ApiGetInviteUserListData.fromJson(it) },
      )
    }
  }
}
