/*
 * Wraps a list-agents reply made of a numeric code, a message and a nested data object, and
 * round-trips it through BamValue.ObjectValue under the keys code, msg and data.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentListAgentsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeAgentListAgentsData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
      "data" to bamValueOrNull(data),
  )

  companion object {
    // A null json yields null. The data field is parsed by handing the nested value through
    // readObject to CozeAgentListAgentsData.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): CozeAgentListAgentsResponse? = json?.let {
      CozeAgentListAgentsResponse(
          code = readDouble(it.fields["code"]),
          msg = readString(it.fields["msg"]),
          data = readObject(it.fields["data"]) { item -> CozeAgentListAgentsData.fromJson(item) },
      )
    }
  }
}
