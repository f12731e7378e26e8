/*
 * Wraps the recent-collaborator-invitees result as a code, message and data envelope, and converts
 * it to and from a BamValue object.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/** 最近邀请协作者列表 */
public data class PermissionApiListRecentCollaboratorInviteesResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: PermissionApiListRecentCollaboratorInviteesData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(value = code),
    "msg" to bamValueOrNull(value = msg),
    "data" to bamValueOrNull(value = data),
  )

  public companion object {
    public fun fromJson(`value`: BamValue.ObjectValue?):
        PermissionApiListRecentCollaboratorInviteesResponse? {
      // A null object gives a null response instead of one with all fields empty.
      if (value == null) {
        return null
      }
      return PermissionApiListRecentCollaboratorInviteesResponse(
        code = readDouble(value.fields["code"]),
        msg = readString(value.fields["msg"]),
        data = readObject(value.fields["data"]) { item ->
          PermissionApiListRecentCollaboratorInviteesData.fromJson(item)
        },
      )
    }
  }
}
