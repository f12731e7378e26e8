/*
 * Converts a response holding a numeric code and a message to and from a BamValue object. fromJson
 * returns null only for a null input and otherwise reads the same "code" and "msg" keys that
 * toJson writes.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class UpdateEnterpriseResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): UpdateEnterpriseResponse? = if (json == null) {
      null
    } else {
      UpdateEnterpriseResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["msg"]),
      )
    }
  }
}
