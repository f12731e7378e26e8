/*
 * Wraps the reply to the entity credit detail request, with a numeric code, a text message and
 * optional BillEntityCreditDetailData, and maps it to and from a BamValue object. Unlike the
 * device summary reply, the text sits under "message" rather than "msg" in both toJson and
 * fromJson.
 */
package com.elroren.api.flow_marketplace_trade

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
    val data: BillEntityCreditDetailData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null input yields null. Otherwise each field is read on its own, and the nested data
        // goes through readObject to BillEntityCreditDetailData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetEntityCreditDetailResponse? {
            if (json == null) return null
            return BillPublicGetEntityCreditDetailResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { BillEntityCreditDetailData.fromJson(it) }
            )
        }
    }
}
