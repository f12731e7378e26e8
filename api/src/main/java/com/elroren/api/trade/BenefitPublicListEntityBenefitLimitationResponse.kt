/*
 * Models the reply to the benefit-limitation list request: a numeric code, a msg text and an
 * optional data payload. It converts to and from a BamValue object. The nested payload is parsed
 * by its own type's fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitPublicListEntityBenefitLimitationResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: BenefitBenefitLimitationData? = null,
) : BamJsonSerializable {

    companion object {

        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicListEntityBenefitLimitationResponse? {
            if (json == null) return null
            // The response is built only when the outer object is non-null; each field is then
            // read on its own.
            return BenefitPublicListEntityBenefitLimitationResponse(
            code = readDouble(json.fields["code"]), 
            msg = readString(json.fields["msg"]), 
            data = readObject(
                json.fields["data"]) { value ->
                BenefitBenefitLimitationData.fromJson(value)
            })
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
            "code" to bamValueOrNull(code), 
            "msg" to bamValueOrNull(msg), 
            "data" to bamValueOrNull(data))}
