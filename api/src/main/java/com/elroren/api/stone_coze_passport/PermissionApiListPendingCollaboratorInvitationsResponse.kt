/*
 * Wraps the result of listing pending collaborator invitations as a code, message and data
 * envelope, and converts it to and from a BamValue object. toJson writes the fields under the keys
 * "code", "msg" and "data". fromJson reads those same keys back and hands the nested object to
 * PermissionApiListPendingCollaboratorInvitationsData.fromJson.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/** 待处理邀请列表 */
public data class PermissionApiListPendingCollaboratorInvitationsResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: PermissionApiListPendingCollaboratorInvitationsData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(value = code),
    "msg" to bamValueOrNull(value = msg),
    "data" to bamValueOrNull(value = data),
  )

  public companion object {
    public fun fromJson(`value`: BamValue.ObjectValue?):
        PermissionApiListPendingCollaboratorInvitationsResponse? {
      // A missing object gives a null response rather than one with every field empty, so callers
      // must check for null before reading fields.
      if (value == null) {
        return null
      }
      return PermissionApiListPendingCollaboratorInvitationsResponse(
        code = readDouble(value.fields["code"]),
        msg = readString(value.fields["msg"]),
        data = readObject(value.fields["data"]) { item ->
          PermissionApiListPendingCollaboratorInvitationsData.fromJson(item)
        },
      )
    }
  }
}
