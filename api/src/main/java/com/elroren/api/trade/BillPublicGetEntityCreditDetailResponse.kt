/*
 * Holds an entity credit detail reply as a numeric code, a message text and a nested
 * BillEntityCreditDetailData object. It converts the reply to and from the BamValue object form
 * using matching keys in both directions.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicGetEntityCreditDetailResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: BillEntityCreditDetailData? = null,
) : BamJsonSerializable {
    /**
     * The text field is keyed "message" here, not "msg" as in the device summary reply, so each
     * response class reads and writes only its own key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Null input yields null. The nested data is built only via readObject, which passes the
        // raw value to BillEntityCreditDetailData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetEntityCreditDetailResponse? {
            if (json == null) return null
            return BillPublicGetEntityCreditDetailResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { value -> BillEntityCreditDetailData.fromJson(value) },
            )
        }
    }
}
