/*
 * Holds the reply to the pending-invitation check as a code, a message and a nested data object,
 * and serializes it to a JSON object and rebuilds it from one.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PermissionApiHasPendingCollaboratorInvitationResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: PermissionApiHasPendingCollaboratorInvitationData? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data)
  )

  companion object {
    // The data field is decoded by handing the nested object through readObject to
    // PermissionApiHasPendingCollaboratorInvitationData.fromJson, so that type defines its shape;
    // a null input yields null.
    fun fromJson(json: BamValue.ObjectValue?): PermissionApiHasPendingCollaboratorInvitationResponse? = json?.let { value -> PermissionApiHasPendingCollaboratorInvitationResponse(code = value.fields["code"].readDouble(), msg = value.fields["msg"].readString(), data = value.fields["data"].readObject { PermissionApiHasPendingCollaboratorInvitationData.fromJson(it) }) }
  }
}
