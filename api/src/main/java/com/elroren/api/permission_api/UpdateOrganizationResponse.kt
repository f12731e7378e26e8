/*
 * Carries the code and message returned for an organization update, converting them to and from a
 * JSON object keyed "code" and "msg".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class UpdateOrganizationResponse(
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): UpdateOrganizationResponse? = json?.let {
      UpdateOrganizationResponse(
        code = readDouble(it.fields["code"]),
        msg = readString(it.fields["msg"])
      )
    }
  }
}
