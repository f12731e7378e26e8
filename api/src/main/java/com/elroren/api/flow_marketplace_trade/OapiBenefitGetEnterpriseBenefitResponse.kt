/*
 * Models the response to the enterprise-benefit request: a numeric code, a message and a nested
 * data object. These are read from and written to JSON under the same keys in fromJson and toJson.
 */
package com.elroren.api.flow_marketplace_trade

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
    val data: OapiBenefitBenefitData? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OapiBenefitGetEnterpriseBenefitResponse? = json?.let {
            // code is read as a Double, and data is delegated to OapiBenefitBenefitData.fromJson
            // through readObject.
            OapiBenefitGetEnterpriseBenefitResponse(
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
                data = readObject(it.fields["data"]) { value -> OapiBenefitBenefitData.fromJson(value) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )
}
