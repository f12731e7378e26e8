/*
 * Holds a request that names a benefit type, a list of resource ids and an account type, and
 * converts it to and from a BamValue object under snake_case keys. Every field is nullable and
 * defaults to null, and toJson and fromJson use the same three keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class BenefitPublicMCheckUserExtraBenefitReq(
    val benefitType: CommonBenefitType? = null,
    val resourceIds: List<String>? = null,
    val accountType: CommonCozeAccountType? = null
) : BamJsonSerializable {
    /**
     * Writes each field under the key that fromJson reads back, so a key renamed here alone would
     * no longer be found on the way in.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "benefit_type" to benefitType.bamValueOrNull(),
        "resource_ids" to resourceIds.bamValueOrNull(),
        "account_type" to accountType.bamValueOrNull(),
    )

    companion object {
        // Returns null only for a null input; the two type fields are passed raw to their own
        // fromJson, while resource_ids is read element by element as strings.
        fun fromJson(json: BamValue.ObjectValue?): BenefitPublicMCheckUserExtraBenefitReq? {
            if (json == null) return null
            return BenefitPublicMCheckUserExtraBenefitReq(
                benefitType = com.elroren.api.flow_marketplace_trade.CommonBenefitType.fromJson(json.fields["benefit_type"]),
                resourceIds = (json.fields["resource_ids"]).readList { it.readString() },
                accountType = com.elroren.api.flow_marketplace_trade.CommonCozeAccountType.fromJson(json.fields["account_type"]),
            )
        }
    }
}
