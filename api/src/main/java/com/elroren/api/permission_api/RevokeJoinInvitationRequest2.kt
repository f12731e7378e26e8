/*
 * Holds a request to revoke a join invitation as two nullable strings. toJson writes them into a
 * BamValue object, and the companion fromJson reads them back under the same snake_case keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RevokeJoinInvitationRequest2(
  val enterpriseId: String? = null,
  val joinInvitationId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "enterprise_id" to bamValueOrNull(enterpriseId),
      "join_invitation_id" to bamValueOrNull(joinInvitationId),
    )

  companion object {
    // Gives null for a null object. Otherwise it reads each field by key, so these key strings
    // must match the ones toJson writes.
    fun fromJson(value: BamValue.ObjectValue?): RevokeJoinInvitationRequest2? {
      if (value == null) return null
      return RevokeJoinInvitationRequest2(
        enterpriseId = readString((value.fields["enterprise_id"])),
        joinInvitationId = readString((value.fields["join_invitation_id"])),
      )
    }
  }
}
