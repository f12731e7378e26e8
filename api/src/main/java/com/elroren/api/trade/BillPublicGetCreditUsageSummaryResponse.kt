/*
 * Holds the reply to a credit usage summary query, made of a code, a message and a nested summary
 * data object, and maps it to and from a BamValue object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicGetCreditUsageSummaryResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: BillCozeSpaceCreditBillSummaryData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // code is read as a Double, and data goes through readObject, whose lambda hands the
        // nested value to BillCozeSpaceCreditBillSummaryData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditUsageSummaryResponse? = json?.let {
            BillPublicGetCreditUsageSummaryResponse(
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
                data = readObject(it.fields["data"]) { value -> BillCozeSpaceCreditBillSummaryData.fromJson(value) }
            )
        }
    }
}
