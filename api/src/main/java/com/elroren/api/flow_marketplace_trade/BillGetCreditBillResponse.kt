/*
 * Wraps the reply to the credit-bill listing, a data payload plus a numeric code and a message,
 * and converts it to and from BamValue JSON using matching keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BillGetCreditBillResponse(
  public val data: BillCreditBillData? = null,
  public val code: Double? = null,
  public val message: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
  )

  public companion object {
    // Returns null only for a null json. data is decoded by readObject with
    // BillCreditBillData.fromJson, and code is read as a double.
    public fun fromJson(json: BamValue.ObjectValue?): BillGetCreditBillResponse? = json?.let {
      BillGetCreditBillResponse(
        data = readObject(it.fields["data"], BillCreditBillData.Companion::fromJson),
        code = readDouble(it.fields["code"]),
        message = readString(it.fields["message"]),
      )
    }
  }
}
