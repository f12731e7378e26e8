/*
 * Models the reply to a space deletion, which carries only a code and a message and has no
 * payload.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiDeleteSpaceResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to code.bamInt64NumberOrNull(),
      "msg" to msg.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteSpaceResponse? {
      if (json == null) return null
      return DeveloperApiDeleteSpaceResponse(
          code = json.fields["code"].readInt64(),
          msg = json.fields["msg"].readString(),
      )
    }
  }
}
