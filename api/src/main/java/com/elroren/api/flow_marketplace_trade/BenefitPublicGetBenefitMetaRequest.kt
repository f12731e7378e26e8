/*
 * Maps the benefit-metadata request to and from a BAM JSON object. toJson writes the three
 * optional fields under snake_case keys and fromJson reads the same keys back, so the key names on
 * both sides must stay in step.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class BenefitPublicGetBenefitMetaRequest(
    val accountType: CommonCozeAccountType? = null,
    val cozeAccountId: String? = null,
    val enterpriseId: String? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "account_type" to bamValueOrNull(accountType),
        "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
        "enterprise_id" to bamValueOrNull(enterpriseId)
    )

    companion object {
        fun fromJson(json: ObjectValue?): BenefitPublicGetBenefitMetaRequest? {
            if (json == null) return null
            return BenefitPublicGetBenefitMetaRequest(
                accountType = CommonCozeAccountType.fromJson(json.fields["account_type"]),
                cozeAccountId = readInt64(json.fields["coze_account_id"]),
                enterpriseId = readString(json.fields["enterprise_id"])
            )
        }
    }
}
