/*
 * Converts a metadata record to and from a JSON object. The record holds two lists of option
 * objects and two lists of numeric filter values, and each may be null. toJson writes every
 * property under a snake_case key through bamValueOrNull, and fromJson reads the same four keys
 * back. The key strings in both methods must match for a round trip to keep its data.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class BenefitCreditBalanceDetailMeta(
    val displayStatuses: List<BenefitMetaOption>? = null,
    val creditBalanceTypes: List<BenefitMetaOption>? = null,
    val displayStatusFilterValues: List<Double>? = null,
    val creditBalanceTypeFilterValues: List<Double>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "display_statuses" to displayStatuses.bamValueOrNull(),
        "credit_balance_types" to creditBalanceTypes.bamValueOrNull(),
        "display_status_filter_values" to displayStatusFilterValues.bamValueOrNull(),
        "credit_balance_type_filter_values" to creditBalanceTypeFilterValues.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitCreditBalanceDetailMeta? {
            if (json == null) return null
            // Each list is built by readList. Option entries go through readObject to
            // BenefitMetaOption.fromJson, and filter entries go through readDouble. Inside the
            // option lambdas, the inner parameter named json shadows the outer object.
            return BenefitCreditBalanceDetailMeta(
                displayStatuses = readList(json.fields["display_statuses"]) { item -> readObject(item) { json -> BenefitMetaOption.fromJson(json) } },
                creditBalanceTypes = readList(json.fields["credit_balance_types"]) { item -> readObject(item) { json -> BenefitMetaOption.fromJson(json) } },
                displayStatusFilterValues = readList(json.fields["display_status_filter_values"]) { item -> readDouble(item) },
                creditBalanceTypeFilterValues = readList(json.fields["credit_balance_type_filter_values"]) { item -> readDouble(item) }
            )
        }
    }
}
