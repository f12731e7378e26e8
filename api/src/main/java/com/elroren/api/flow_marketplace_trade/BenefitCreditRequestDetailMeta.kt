/*
 * Groups the time range limits for querying and for exporting credit requests and maps them to and
 * from a BamValue object. toJson and fromJson use the same two snake_case keys, and each nested
 * range is handed to BenefitCreditRequestTimeRangeMeta.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class BenefitCreditRequestDetailMeta(
    public val queryTimeRange: BenefitCreditRequestTimeRangeMeta? = null,
    public val exportTimeRange: BenefitCreditRequestTimeRangeMeta? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "query_time_range" to queryTimeRange.bamValueOrNull(),
        "export_time_range" to exportTimeRange.bamValueOrNull(),
    )

    public companion object {
        // Yields null only for a null json; both ranges go through the same parser, so a change to
        // the time range format affects query and export alike.
        public fun fromJson(json: BamValue.ObjectValue?): BenefitCreditRequestDetailMeta? = json?.let {
            BenefitCreditRequestDetailMeta(
                queryTimeRange = it.fields["query_time_range"].readObject { obj -> BenefitCreditRequestTimeRangeMeta.fromJson(obj) },
                exportTimeRange = it.fields["export_time_range"].readObject { obj -> BenefitCreditRequestTimeRangeMeta.fromJson(obj) },
            )
        }
    }
}
