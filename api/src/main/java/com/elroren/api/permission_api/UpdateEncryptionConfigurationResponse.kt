/*
 * Converts a response holding a numeric code and a message to and from a BamValue object. toJson
 * and fromJson use the same "code" and "msg" keys, which must stay in step for a written object to
 * be read back.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class UpdateEncryptionConfigurationResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): UpdateEncryptionConfigurationResponse? = if (json == null) {
      null
    } else {
      // Arguments are passed by position, so their order must follow the constructor: code, then
      // msg.
      UpdateEncryptionConfigurationResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["msg"]),
      )
    }
  }
}
