/*
 * Holds the reply to the entity credit summary request, made of a numeric code, a message and a
 * nested BillEntityCreditSummaryData. It is converted to and from BamValue under the keys code,
 * message and data.
 */
package com.elroren.api.flow_marketplace_trade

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
        fun fromJson(json: BamValue.ObjectValue?): BillPublicListEntityCreditSummaryResponse? {
            if (json == null) return null
            // The nested data object is unwrapped by readObject and handed to
            // BillEntityCreditSummaryData.fromJson, while code is read as a Double to match its
            // declared type.
            return BillPublicListEntityCreditSummaryResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { BillEntityCreditSummaryData.fromJson(it) },
            )
        }
    }
}
