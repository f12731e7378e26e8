/*
 * Holds the reply to the user-benefit lookup in the same shape as the billing detail response: a
 * code, a message and a data object, here BenefitUserBenefitData. toJson and fromJson share the
 * keys code, message and data.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BenefitPublicGetUserBenefitResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: BenefitUserBenefitData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // Only a null input gives a null result. An empty object still builds a response, with
        // each property set to whatever its reader returns for the missing key.
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicGetUserBenefitResponse? {
            if (json == null) {
                return null
            }
            return BenefitPublicGetUserBenefitResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
                data = json.fields["data"].readObject({ BenefitUserBenefitData.fromJson(it) }),
            )
        }
    }
}
