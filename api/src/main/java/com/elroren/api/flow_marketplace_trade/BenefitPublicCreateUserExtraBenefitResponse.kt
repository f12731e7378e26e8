/*
 * Converts the response to creating a user extra benefit to and from a BamValue.ObjectValue. The
 * response holds a numeric code, a message and a nested result object. Every property defaults to
 * null, so the type can be built with any subset of its fields.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitPublicCreateUserExtraBenefitResponse(
    val code: Double? = null,
    val message: String? = null,
    val `data`: BenefitCreateUserExtraBenefitResult? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicCreateUserExtraBenefitResponse? {
            // A null object yields null rather than a response with empty fields.
            if (json == null) return null
            return BenefitPublicCreateUserExtraBenefitResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                `data` = readObject(json.fields["data"]) { BenefitCreateUserExtraBenefitResult.fromJson(it) },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
        "data" to bamValueOrNull(this.`data`),
    )
}
