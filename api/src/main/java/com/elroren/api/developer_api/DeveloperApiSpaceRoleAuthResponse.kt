/*
 * Reply carrying a code, a message and a role_auth map kept as raw Bam values rather than as a
 * typed class, each nullable.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class DeveloperApiSpaceRoleAuthResponse(
  val code: String? = null,
  val msg: String? = null,
  val roleAuth: Map<String, BamValue>? = null,
) : BamJsonSerializable {
  /**
   * As in the member detail response, code is a String written with the int64 number helper and
   * read back with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to bamInt64NumberOrNull(code),
      "msg" to bamValueOrNull(msg),
      "role_auth" to bamValueOrNull(roleAuth),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSpaceRoleAuthResponse? {
      if (json == null) return null
      return DeveloperApiSpaceRoleAuthResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        roleAuth = readJsonObject(json.fields["role_auth"]),
      )
    }
  }

}
