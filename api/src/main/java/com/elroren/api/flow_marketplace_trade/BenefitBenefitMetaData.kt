/*
 * Groups two optional credit meta blocks and maps them to and from a BamValue object under the
 * keys credit_balance_detail and credit_usage.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * Benefit meta data
 *
 * @property creditBalanceDetail Credit balance detail meta data
 * @property creditUsage Credit usage meta data
 */
data class BenefitBenefitMetaData(
    val creditBalanceDetail: BenefitCreditBalanceDetailMeta? = null,
    val creditUsage: BenefitCreditUsageMeta? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Each nested block is handed to readObject with a lambda that calls the nested type's own
         * fromJson, so parsing of its inner fields stays in that type. A null input object returns
         * null.
         */
        fun fromJson(json: BamValue.ObjectValue?): BenefitBenefitMetaData? {
            if (json == null) return null
            return BenefitBenefitMetaData(
                creditBalanceDetail = readObject(json.fields["credit_balance_detail"]) { BenefitCreditBalanceDetailMeta.fromJson(it) },
                creditUsage = readObject(json.fields["credit_usage"]) { BenefitCreditUsageMeta.fromJson(it) },
            )
        }
    }

    /**
     * Writes both blocks under the same keys fromJson reads, passing each nested object to
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "credit_balance_detail" to bamValueOrNull(creditBalanceDetail),
        "credit_usage" to bamValueOrNull(creditUsage),
    )
}
