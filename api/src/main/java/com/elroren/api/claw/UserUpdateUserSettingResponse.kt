/*
 * Carries a numeric code and a message under the keys "code" and "msg". toJson writes them and
 * fromJson reads them using the same key names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class UserUpdateUserSettingResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): UserUpdateUserSettingResponse? {
      // A null input returns null before either field is read.
      if (json == null) return null
      return UserUpdateUserSettingResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
