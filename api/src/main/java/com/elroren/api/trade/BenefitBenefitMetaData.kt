/*
 * Converts a pair of optional nested benefit metadata objects to and from a BamValue object, and
 * hands the decoding of each nested value to that type's own fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class BenefitBenefitMetaData(
    val creditBalanceDetail: BenefitCreditBalanceDetailMeta? = null,
    val creditUsage: BenefitCreditUsageMeta? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "credit_balance_detail" to bamValueOrNull(creditBalanceDetail),
        "credit_usage" to bamValueOrNull(creditUsage),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitBenefitMetaData? {
            val obj = json ?: return null
            return BenefitBenefitMetaData(
                creditBalanceDetail = readObject(obj.fields["credit_balance_detail"]) { BenefitCreditBalanceDetailMeta.fromJson(it) },
                creditUsage = readObject(obj.fields["credit_usage"]) { BenefitCreditUsageMeta.fromJson(it) },
            )
        }
    }
}
