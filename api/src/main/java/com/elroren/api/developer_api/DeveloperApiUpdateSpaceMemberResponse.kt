/*
 * Models the reply to a space member update as only a status code and a message, serialized to and
 * deserialized from a BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiUpdateSpaceMemberResponse(
  val code: String? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  /**
   * As in the plugin update reply, code is a String that passes through bamInt64NumberOrNull and
   * readInt64.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateSpaceMemberResponse? {
      if (json == null) return null
      return DeveloperApiUpdateSpaceMemberResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
