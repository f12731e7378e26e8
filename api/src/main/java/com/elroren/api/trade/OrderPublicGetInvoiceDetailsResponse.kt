/*
 * Holds the invoice-details reply, made up of a code, a message and a nested
 * OrderInvoiceDetailsData, and serializes it to a BamValue object and parses it back using the
 * same three keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicGetInvoiceDetailsResponse(
  /**
   * Error code
   */
  val code: Double? = null,
  /**
   * Return information
   */
  val message: String? = null,
  val data: OrderInvoiceDetailsData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "data" to bamValueOrNull(data),
  )

  companion object {
    // Returns null for a null object; data is parsed by OrderInvoiceDetailsData.fromJson through
    // readObject, and code is kept as a Double as in the escrow response.
    fun fromJson(json: BamValue.ObjectValue?): OrderPublicGetInvoiceDetailsResponse? {
      if (json == null) return null
      return OrderPublicGetInvoiceDetailsResponse(
        code = readDouble(json.fields["code"]),
        message = readString(json.fields["message"]),
        data = readObject(json.fields["data"]) { OrderInvoiceDetailsData.fromJson(it) },
      )
    }
  }
}
