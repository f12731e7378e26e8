/*
 * Holds the reply to a credit usage summary query: a code, a message and a nested summary object,
 * converted to and from a BamValue object under the keys code, message and data.
 */
package com.elroren.api.flow_marketplace_trade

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
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(this.code),
            "message" to bamValueOrNull(this.message),
            "data" to bamValueOrNull(this.data),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditUsageSummaryResponse? {
            // Null input yields a null response instead of one with all fields empty.
            if (json == null) {
                return null
            }
            return BillPublicGetCreditUsageSummaryResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"], BillCozeSpaceCreditBillSummaryData::fromJson),
            )
        }
    }
}
