/*
 * Wraps a credit bill summary result with a numeric code and a message, converting it to and from
 * a BamValue object under the keys "data", "code" and "message". The nested data is built by
 * BillCreditBillSummaryData's own fromJson through readObject.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillGetCreditBillSummaryResponse(
  val data: BillCreditBillSummaryData? = null,
  val code: Double? = null,
  val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
    )
  }

  companion object {
    /**
     * A null object gives null; otherwise the three fields are read independently, so a response
     * can carry a code and message while data stays null.
     */
    fun fromJson(json: BamValue.ObjectValue?): BillGetCreditBillSummaryResponse? {
      if (json == null) return null
      return BillGetCreditBillSummaryResponse(
        data = json.fields["data"].readObject(BillCreditBillSummaryData::fromJson),
        code = json.fields["code"].readDouble(),
        message = json.fields["message"].readString(),
      )
    }
  }
}
