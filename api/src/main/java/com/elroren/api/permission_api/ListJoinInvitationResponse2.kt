/*
 * Converts a response of a numeric code, a message and a nested invitation-list data object
 * between this data class and a BamValue object. The same three keys, code, msg and data, are used
 * in both directions, so fromJson reads back what toJson writes.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListJoinInvitationResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiListJoinInvitationResponseData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
          "code" to code.bamValueOrNull(),
          "msg" to msg.bamValueOrNull(),
          "data" to data.bamValueOrNull(),
      )

  companion object {
    // A null object gives null; the nested data is rebuilt through its own fromJson.
    fun fromJson(json: BamValue.ObjectValue?): ListJoinInvitationResponse2? = json?.run {
      ListJoinInvitationResponse2(      fields["code"].readDouble(),
      fields["msg"].readString(),
      fields["data"].readObject(OpenapiListJoinInvitationResponseData::fromJson))
    }
  }
}
