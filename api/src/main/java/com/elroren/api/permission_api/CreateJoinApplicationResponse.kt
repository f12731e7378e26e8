/*
 * Holds a numeric code and a message and converts them to and from a BAM object. toJson and
 * fromJson must use the same keys, "code" and "msg", for either field to survive a round trip.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CreateJoinApplicationResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CreateJoinApplicationResponse? {
      // A null object gives null, not a response whose fields are all null.
      if (json == null) return null
      return CreateJoinApplicationResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
