/*
 * Holds a reply as a numeric code plus a message, and converts it to and from a BAM JSON object
 * keyed code and msg.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiStartSwitchModelResponse(
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiStartSwitchModelResponse? {
      // Only a null input object yields null; a present object is passed field by field to the
      // constructor.
      if (json == null) return null
      return ApiStartSwitchModelResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["msg"])
      )
    }
  }
}
