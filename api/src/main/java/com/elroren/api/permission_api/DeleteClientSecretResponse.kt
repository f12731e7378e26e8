/*
 * Holds a numeric code and a message string, converted to and from a BamValue object with matching
 * keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeleteClientSecretResponse(
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: ObjectValue?): DeleteClientSecretResponse? {
      // Null input gives null, not an instance with default nulls.
      if (json == null) return null
      return DeleteClientSecretResponse(readDouble(json.fields["code"]),
          readString(json.fields["msg"]))
    }
  }

  /**
   * Each property is wrapped by bamValueOrNull, since both may be null.
   */
  override fun toJson() = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )
}
