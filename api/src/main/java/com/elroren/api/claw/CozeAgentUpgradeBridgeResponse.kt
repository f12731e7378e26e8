/*
 * Converts a response envelope holding a numeric code, a message and nested bridge data to and
 * from a BamValue object tree, using the same three keys in both directions.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentUpgradeBridgeResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: CozeAgentUpgradeBridgeData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "code" to bamValueOrNull(value = this.code),
      "msg" to bamValueOrNull(value = this.msg),
      "data" to bamValueOrNull(value = this.data)
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): CozeAgentUpgradeBridgeResponse? {
      // A null object yields a null response; the nested data is built by
      // CozeAgentUpgradeBridgeData.fromJson through readObject.
      return if (json == null) null else CozeAgentUpgradeBridgeResponse(
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        data = readObject(json.fields["data"]) { value -> CozeAgentUpgradeBridgeData.fromJson(value) }
      )
    }
  }
}
