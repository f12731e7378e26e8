/*
 * Maps the PC client usage status reply between this data class and a BamValue object. toJson
 * writes code, msg and data under those keys, and fromJson reads them back. The nested data object
 * is handed to UserGetPcClientUsageStatusData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class UserGetPcClientUsageStatusResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: UserGetPcClientUsageStatusData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to code.bamValueOrNull(),
      "msg" to msg.bamValueOrNull(),
      "data" to data.bamValueOrNull(),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): UserGetPcClientUsageStatusResponse? {
      // A null object gives null rather than a response with every field unset, while any non-null
      // object, even an empty one, yields an instance.
      if (json == null) return null
      return UserGetPcClientUsageStatusResponse(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
        data =
          json.fields["data"].readObject { value ->
            UserGetPcClientUsageStatusData.fromJson(value)
          },
      )
    }
  }
}
