/*
 * Describes a usage counter with used and total amounts, a usage strategy and a start and end
 * bound, and serializes it to and from a JSON object. The amounts are doubles, while the two
 * bounds are held as Strings but written and read through the int64 helpers.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

data class BenefitCommonCounter(
        val used: Double? = null,
        val total: Double? = null,
        val strategy: CommonResourceUsageStrategy? = null,
        val startAt: String? = null,
        val endAt: String? = null
) : BamJsonSerializable {
    /**
     * start_at and end_at use bamInt64NumberOrNull here, matching the readInt64 calls in fromJson,
     * so both directions treat the String bounds the same way.
     */
    override fun toJson(): ObjectValue =
            bamObject(
                    "used" to bamValueOrNull(used),
                    "total" to bamValueOrNull(total),
                    "strategy" to bamValueOrNull(strategy),
                    "start_at" to bamInt64NumberOrNull(startAt),
                    "end_at" to bamInt64NumberOrNull(endAt)
            )
    companion object {
        // The strategy gets the raw field value rather than going through readObject, so
        // CommonResourceUsageStrategy.fromJson alone decides how to read it. A null object returns
        // null.
        fun fromJson(json: ObjectValue?): BenefitCommonCounter? =
                if (json == null) null else
                    BenefitCommonCounter(
                            used = readDouble(json.fields["used"]),
                            total = readDouble(json.fields["total"]),
                            strategy = CommonResourceUsageStrategy.fromJson(json.fields["strategy"]),
                            startAt = readInt64(json.fields["start_at"]),
                            endAt = readInt64(json.fields["end_at"])
                    )
    }
}
