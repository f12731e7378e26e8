/*
 * Wraps the reply to an invoice-records request: a numeric code, a message and a nested
 * OrderInvoiceRecordsData. It is converted to and from a BamValue object, with the same three keys
 * used in both directions.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicGetInvoiceRecordsResponse(
  val code: Double? = null,
  val message: String? = null,
  val data: OrderInvoiceRecordsData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "code" to bamValueOrNull(code),
      "message" to bamValueOrNull(message),
      "data" to bamValueOrNull(data)
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OrderPublicGetInvoiceRecordsResponse? {
      if (json == null) return null
      return OrderPublicGetInvoiceRecordsResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        data = readObject(json.fields["data"]) { OrderInvoiceRecordsData.fromJson(it) }
      )
    }
  }
}
