/*
 * Holds a numeric code and a message with the same fields and keys as
 * CreateJoinApplicationResponse, converting them to and from a BAM object. The key names in toJson
 * and fromJson must stay identical for a round trip.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CreateJoinOrganizationApplicationResponse(
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CreateJoinOrganizationApplicationResponse? {
      // A null object yields null rather than an instance with null fields.
      if (json == null) return null
      return CreateJoinOrganizationApplicationResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
