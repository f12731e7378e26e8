/*
 * Wraps the reply to the resource billing detail request: a numeric code, a message and a nested
 * billing data object, converted to and from a BamValue object. fromJson passes the data field
 * through readObject to BenefitGetResourceBillingData.fromJson, and toJson writes the same three
 * keys back.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitPublicGetResourceBillingDetailResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: BenefitGetResourceBillingData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicGetResourceBillingDetailResponse? {
            if (json == null) {
                return null
            }
            return BenefitPublicGetResourceBillingDetailResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject({ BenefitGetResourceBillingData.fromJson(it) }),
            )
        }
    }
}
