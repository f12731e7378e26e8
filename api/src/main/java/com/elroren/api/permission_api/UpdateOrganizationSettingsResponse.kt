/*
 * Holds the code and message returned for an organization settings update, with the same shape and
 * JSON keys as the plain organization update response.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class UpdateOrganizationSettingsResponse(
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    // A null json yields null rather than a response with both properties null.
    fun fromJson(json: BamValue.ObjectValue?): UpdateOrganizationSettingsResponse? = json?.let {
      UpdateOrganizationSettingsResponse(
        code = readDouble(it.fields["code"]),
        msg = readString(it.fields["msg"])
      )
    }
  }
}
