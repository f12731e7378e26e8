/*
 * Wraps a nested SecurityGetTradeConf with a numeric code and a message, and converts them to and
 * from a BamValue object under the keys data, code and message. Decoding the nested object is
 * handed to SecurityGetTradeConf.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SecurityGetTradeConfResponse(
  val data: SecurityGetTradeConf? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SecurityGetTradeConfResponse? {
      // A null object gives a null response, not a response with every property null.
      if (json == null) return null
      return SecurityGetTradeConfResponse(
        data = readObject(json.fields["data"]) { SecurityGetTradeConf.fromJson(it) },
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
      )
    }
  }
}
