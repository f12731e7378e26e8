/*
 * Models the reply to a set-config-option call: a numeric code, a message and a nested
 * CozeAgentSetAgentConfigOptionData. Reading hands the data field to that class's fromJson through
 * readObject, and writing hands the nested object to bamValueOrNull.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentSetAgentConfigOptionResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: CozeAgentSetAgentConfigOptionData? = null,
) : BamJsonSerializable {
  /**
   * Uses the same three keys that fromJson reads.
   */
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to code.bamValueOrNull(),
      "msg" to msg.bamValueOrNull(),
      "data" to data.bamValueOrNull(),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeAgentSetAgentConfigOptionResponse? {
      if (json == null) return null
      // code is read as a Double, so a JSON number such as 0 arrives as 0.0, while the nested data
      // object is parsed by CozeAgentSetAgentConfigOptionData.fromJson.
      return CozeAgentSetAgentConfigOptionResponse(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
        data = json.fields["data"].readObject { CozeAgentSetAgentConfigOptionData.fromJson(it) },
      )
    }
  }
}
