/*
 * Wraps the reply to a credit request detail listing as a numeric code, a message and a nested
 * BillCreditRequestDetailData. These are written to and read from a BAM object under the keys
 * code, message and data.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicListCreditRequestDetailResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: BillCreditRequestDetailData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicListCreditRequestDetailResponse? {
            // A null object yields null.
            json ?: return null
            // Positional arguments follow the constructor order code, message, data, which differs
            // from the order in the usage summary response. The nested object goes through
            // readObject, which passes it to BillCreditRequestDetailData.fromJson.
            return BillPublicListCreditRequestDetailResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
                readObject(json.fields["data"]) { BillCreditRequestDetailData.fromJson(it) },
            )
        }
    }
}
