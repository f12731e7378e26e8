/*
 * Holds a reply made of a numeric code, a message and a nested benefit data object, and maps it to
 * and from a BamValue object. All three fields are nullable and default to null.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitPublicMCheckUserExtraBenefitResp(
    val code: Double? = null,
    val message: String? = null,
    val data: BenefitMCheckUserResourceBenefitData? = null
) : BamJsonSerializable {
    /**
     * The nested data object goes through bamValueOrNull under the key data, the same as the
     * scalar fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // A null input yields null. The data field goes through readObject into
        // BenefitMCheckUserResourceBenefitData.fromJson, and code is typed Double, so a code of 0
        // is held as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicMCheckUserExtraBenefitResp? {
            if (json == null) return null
            return BenefitPublicMCheckUserExtraBenefitResp(
                code = (json.fields["code"]).readDouble(),
                message = (json.fields["message"]).readString(),
                data = (json.fields["data"]).readObject { com.elroren.api.flow_marketplace_trade.BenefitMCheckUserResourceBenefitData.fromJson(it) },
            )
        }
    }
}
