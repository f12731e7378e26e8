/*
 * Holds the display status and credit balance type options for a credit balance detail view, plus
 * numeric filter values for each, and converts them to and from a BamValue object. toJson writes
 * each property under a snake_case key, and fromJson reads the same four keys back. Nested option
 * objects are parsed by BenefitMetaOption.fromJson, so a key renamed in one method must also be
 * renamed in the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

public data class BenefitCreditBalanceDetailMeta(
    public val displayStatuses: List<BenefitMetaOption>? = null,
    public val creditBalanceTypes: List<BenefitMetaOption>? = null,
    public val displayStatusFilterValues: List<Double>? = null,
    public val creditBalanceTypeFilterValues: List<Double>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "display_statuses" to displayStatuses.bamValueOrNull(),
        "credit_balance_types" to creditBalanceTypes.bamValueOrNull(),
        "display_status_filter_values" to displayStatusFilterValues.bamValueOrNull(),
        "credit_balance_type_filter_values" to creditBalanceTypeFilterValues.bamValueOrNull(),
    )

    public companion object {
        // Returns null only when json itself is null; otherwise an instance is always built, even
        // when none of the four keys is present in fields.
        public fun fromJson(json: BamValue.ObjectValue?): BenefitCreditBalanceDetailMeta? = json?.let {
            BenefitCreditBalanceDetailMeta(
                displayStatuses = it.fields["display_statuses"].readList { value -> value.readObject { obj -> BenefitMetaOption.fromJson(obj) } },
                creditBalanceTypes = it.fields["credit_balance_types"].readList { value -> value.readObject { obj -> BenefitMetaOption.fromJson(obj) } },
                displayStatusFilterValues = it.fields["display_status_filter_values"].readList { value -> value.readDouble() },
                creditBalanceTypeFilterValues = it.fields["credit_balance_type_filter_values"].readList { value -> value.readDouble() },
            )
        }
    }
}
