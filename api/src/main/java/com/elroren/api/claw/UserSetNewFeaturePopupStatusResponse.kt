/*
 * Parses and rebuilds the reply to the popup status update, which carries only code and msg.
 * fromJson returns null only for a null object and otherwise reads each key on its own, so one
 * missing key does not stop the other from being read.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class UserSetNewFeaturePopupStatusResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to code.bamValueOrNull(),
      "msg" to msg.bamValueOrNull(),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): UserSetNewFeaturePopupStatusResponse? {
      if (json == null) return null
      return UserSetNewFeaturePopupStatusResponse(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
      )
    }
  }
}
