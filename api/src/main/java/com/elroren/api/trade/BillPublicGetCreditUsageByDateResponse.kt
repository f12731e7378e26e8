/*
 * Wraps the reply to a dated credit-usage query as a status code, a message and a nested data
 * object, and converts it to and from a BamValue object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicGetCreditUsageByDateResponse(
  val code: Double? = null,
  val message: String? = null,
  val data: BillCreditUsageByDateData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject("code" to bamValueOrNull(code), "message" to bamValueOrNull(message), "data" to bamValueOrNull(data))
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditUsageByDateResponse? {
      if (json == null) return null
      // code is read as a Double rather than an integer. data is decoded through readObject, whose
      // lambda passes the nested value to BillCreditUsageByDateData.fromJson.
      return BillPublicGetCreditUsageByDateResponse(code = readDouble(json.fields["code"]), message = readString(json.fields["message"]), data = readObject(json.fields["data"]) { v -> BillCreditUsageByDateData.fromJson(v) })
    }
  }
}
