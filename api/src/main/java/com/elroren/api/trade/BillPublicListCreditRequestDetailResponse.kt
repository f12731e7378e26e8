/*
 * Wraps the reply to the credit request detail listing as code, message and data, and converts it
 * both ways against a BamValue object in the same way as the skill usage summary response.
 */
package com.elroren.api.trade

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
            if (json == null) return null
            // The nested data is decoded through readObject with
            // BillCreditRequestDetailData.fromJson, while code and message use scalar readers.
            return BillPublicListCreditRequestDetailResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject { value -> BillCreditRequestDetailData.fromJson(value) },
            )
        }
    }
}
