/*
 * Holds the reply to a credit-summary listing request: a numeric code, a message and an optional
 * data payload. It converts to and from a BamValue object with the keys code, message and data.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicListEntityCreditSummaryResponse(
  val code: Double? = null,
  val message: String? = null,
  val data: BillEntityCreditSummaryData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "data" to bamValueOrNull(data),
  )

  companion object {
    // Returns null for null json. The data key goes through readObject, which passes the nested
    // value to BillEntityCreditSummaryData.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): BillPublicListEntityCreditSummaryResponse? = json?.let {
      BillPublicListEntityCreditSummaryResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        data = readObject(json.fields["data"]) { BillEntityCreditSummaryData.fromJson(it) },
      )
    }
  }
}
