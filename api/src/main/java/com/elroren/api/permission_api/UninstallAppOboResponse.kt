/*
 * Converts the reply to an uninstall request, a numeric code and a message, to and from a BamValue
 * object, using the same keys in both directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class UninstallAppOboResponse(
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    // A null object gives a null response.
    fun fromJson(json: BamValue.ObjectValue?): UninstallAppOboResponse? = json?.let {
      UninstallAppOboResponse(
        code = readDouble(it.fields["code"]),
        msg = readString(it.fields["msg"])
      )
    }
  }
}
