/*
 * Holds a numeric code and a message, read from and written to a BamValue object under the keys
 * "code" and "msg".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeleteAppResponse(
  val code: Double? = null,
  val msg: String? = null
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: ObjectValue?): DeleteAppResponse? {
      // A null object yields a null response rather than one with both fields null.
      if (json == null) return null
      return DeleteAppResponse(readDouble(json.fields["code"]), readString(json.fields["msg"]))
    }
  }

  override fun toJson() = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg)
  )
}
