/*
 * Wraps the popup-check reply, made of code, msg and a nested data object, and converts each part
 * to and from a BamValue object under the same three keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AppPopupCheckAppPopupResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: AppPopupCheckAppPopupData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AppPopupCheckAppPopupResponse? = json?.let {
      AppPopupCheckAppPopupResponse(
          code = readDouble(it.fields["code"]),
          msg = readString(it.fields["msg"]),
          data = readObject(it.fields["data"]) { AppPopupCheckAppPopupData.fromJson(it) },
      )
    }
  }
}
