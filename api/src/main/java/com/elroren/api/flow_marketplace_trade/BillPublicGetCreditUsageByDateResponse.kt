/*
 * Response envelope for the credit-usage-by-date call, pairing a numeric code and a message with
 * an optional BillCreditUsageByDateData payload. toJson and the companion fromJson use the same
 * three keys, so they must change together.
 */
package com.elroren.api.flow_marketplace_trade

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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditUsageByDateResponse? = json?.let {
            // The data field is decoded through readObject with BillCreditUsageByDateData.fromJson
            // as the converter, and code is read as a Double rather than an integer.
            BillPublicGetCreditUsageByDateResponse(
                readDouble(it.fields["code"]),
                readString(it.fields["message"]),
                readObject(it.fields["data"]) { value -> BillCreditUsageByDateData.fromJson(value) }
            )
        }
    }
}
