/*
 * Holds the reply to a credit balance detail query: a numeric code, a message and a detail
 * payload. It converts to and from the Bam JSON object model under the keys code, message and
 * data.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicGetCreditBalanceDetailResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: BillCreditBalanceDetailData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
        "data" to bamValueOrNull(this.data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetCreditBalanceDetailResponse? {
            // Null input returns null; the nested data object is passed through readObject, which
            // hands it to BillCreditBalanceDetailData.fromJson for decoding.
            if (json == null) return null
            return BillPublicGetCreditBalanceDetailResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { BillCreditBalanceDetailData.fromJson(it) },
            )
        }
    }
}
