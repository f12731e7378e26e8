/*
 * Converts the user-setting reply between this data class and a BamValue object using the keys
 * code, msg and data. The nested data object is parsed by UserUserSettingData.fromJson and written
 * back through bamValueOrNull.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class UserGetUserSettingResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: UserUserSettingData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to code.bamValueOrNull(),
      "msg" to msg.bamValueOrNull(),
      "data" to data.bamValueOrNull(),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): UserGetUserSettingResponse? {
      // Only a null input returns null; missing keys still produce an instance, with each field
      // set to whatever the read helper gives for an absent entry.
      if (json == null) return null
      return UserGetUserSettingResponse(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
        data =
          json.fields["data"].readObject { value ->
            UserUserSettingData.fromJson(value)
          },
      )
    }
  }
}
