/*
 * Wraps the result of a credit bill query (a data payload, a numeric code and a message) and maps
 * it to and from the BAM JSON object model.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillGetCreditBillResponse(
    val data: BillCreditBillData? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Null input gives null; data is decoded through readObject with
         * BillCreditBillData.fromJson, while code and message use the plain readers.
         */
        fun fromJson(json: BamValue.ObjectValue?): BillGetCreditBillResponse? =
            if (json == null) {
                null
            } else {
                BillGetCreditBillResponse(
                    readObject(json.fields["data"]) { value -> BillCreditBillData.fromJson(value) },
                    readDouble(json.fields["code"]),
                    readString(json.fields["message"]),
                )
            }
    }

    /**
     * Writes the same three keys fromJson reads, so a response survives a round trip.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )
}
