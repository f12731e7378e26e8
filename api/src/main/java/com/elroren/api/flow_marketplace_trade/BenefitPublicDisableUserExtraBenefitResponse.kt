/*
 * Converts the response to disabling a user extra benefit to and from a BamValue.ObjectValue. It
 * holds only a numeric code and a message, with no data payload.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BenefitPublicDisableUserExtraBenefitResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicDisableUserExtraBenefitResponse? {
            // A null object gives a null response.
            if (json == null) return null
            return BenefitPublicDisableUserExtraBenefitResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
    )
}
