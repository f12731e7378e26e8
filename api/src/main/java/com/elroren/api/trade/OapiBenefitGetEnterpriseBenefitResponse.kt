/*
 * Models the response envelope for the enterprise benefit call: a numeric code, a message, and a
 * data object. fromJson parses data through OapiBenefitBenefitData.fromJson, and toJson writes the
 * three keys back. All fields are nullable, so an absent key leaves its field null.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OapiBenefitGetEnterpriseBenefitResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: com.elroren.api.trade.OapiBenefitBenefitData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OapiBenefitGetEnterpriseBenefitResponse? =
            json?.let {
                OapiBenefitGetEnterpriseBenefitResponse(
                    code = readDouble(json.fields["code"]),
                    message = readString(json.fields["message"]),
                    data = readObject(json.fields["data"], com.elroren.api.trade.OapiBenefitBenefitData.Companion::fromJson),
                )
            }
    }
}
