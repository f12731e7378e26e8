/*
 * Holds the response to the credit bill summary call: a data payload plus a code and a message. It
 * converts to and from BamValue objects under the keys data, code and message.
 */
package com.elroren.api.trade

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
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "data" to bamValueOrNull(data),
          "code" to bamValueOrNull(code),
          "message" to bamValueOrNull(message),
      )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BillGetCreditBillSummaryResponse? {
      // Null input returns null instead of an empty response.
      if (json == null) return null
      // data is unwrapped with readObject and built by BillCreditBillSummaryData.fromJson.
      return BillGetCreditBillSummaryResponse(
        data = readObject(json.fields["data"]) { item -> BillCreditBillSummaryData.fromJson(item) },
          code = readDouble(json.fields["code"]),
          message = readString(json.fields["message"]),
      )
    }
  }
}
