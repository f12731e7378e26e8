/*
 * Holds two optional time-range records, one under the query key and one under the export key, and
 * converts the record to and from a JSON object. Both directions use the same two snake_case keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class BenefitCreditRequestDetailMeta(
    val queryTimeRange: BenefitCreditRequestTimeRangeMeta? = null,
    val exportTimeRange: BenefitCreditRequestTimeRangeMeta? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "query_time_range" to queryTimeRange.bamValueOrNull(),
        "export_time_range" to exportTimeRange.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitCreditRequestDetailMeta? {
            // A null input gives null. Otherwise each nested range is read through readObject and
            // parsed by BenefitCreditRequestTimeRangeMeta.fromJson, which itself returns null for
            // a null object.
            if (json == null) return null
            return BenefitCreditRequestDetailMeta(
                queryTimeRange = readObject(json.fields["query_time_range"]) { value -> BenefitCreditRequestTimeRangeMeta.fromJson(value) },
                exportTimeRange = readObject(json.fields["export_time_range"]) { value -> BenefitCreditRequestTimeRangeMeta.fromJson(value) }
            )
        }
    }
}
