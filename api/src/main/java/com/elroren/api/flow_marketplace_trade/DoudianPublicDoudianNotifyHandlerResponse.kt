/*
 * Holds a numeric code and a text message, mapped to and from a BamValue object under "code" and
 * "msg". The key is "msg", not "message", in both toJson and fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DoudianPublicDoudianNotifyHandlerResponse(
    val code: Double? = null,
    val msg: String? = null
    ) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "code" to code.bamValueOrNull(),
          "msg" to msg.bamValueOrNull()
          )

  companion object {
    // A null object gives null, so callers must handle a missing response.
    fun fromJson(json: BamValue.ObjectValue?): DoudianPublicDoudianNotifyHandlerResponse? {
      if (json == null) return null
      return DoudianPublicDoudianNotifyHandlerResponse(
          code = json.fields["code"].readDouble(),
          msg = json.fields["msg"].readString()
          )
    }
  }
}
