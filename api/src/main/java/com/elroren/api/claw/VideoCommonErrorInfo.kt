/*
 * Carries an error's numeric code, its message and a separate hover message. Both toJson and
 * fromJson map these to the keys "code", "msg" and "hover_msg".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoCommonErrorInfo(
  val code: Double? = null,
  val msg: String? = null,
  val hoverMsg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "hover_msg" to bamValueOrNull(hoverMsg),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): VideoCommonErrorInfo? {
      if (json == null) return null
      return VideoCommonErrorInfo(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        hoverMsg = readString(json.fields["hover_msg"]),
      )
    }
  }
}
