/*
 * Models a usage counter with used and total amounts, a usage strategy and a time window, and
 * converts it to and from the api object form under fixed snake_case keys that toJson and fromJson
 * must keep in step.
 */
package com.elroren.api.trade

data class BenefitCommonCounter(
    val used: Double? = null,
    val total: Double? = null,
    val strategy: CommonResourceUsageStrategy? = null,
    val startAt: String? = null,
    val endAt: String? = null,
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue =
        com.elroren.api.bamObject(
            "used" to com.elroren.api.bamValueOrNull(used),
            "total" to com.elroren.api.bamValueOrNull(total),
            "strategy" to com.elroren.api.bamValueOrNull(strategy),
            "start_at" to com.elroren.api.bamInt64NumberOrNull(startAt),
            "end_at" to com.elroren.api.bamInt64NumberOrNull(endAt),
        )

    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): BenefitCommonCounter? =
            if (json == null) null else BenefitCommonCounter(
            used = com.elroren.api.readDouble(json.fields["used"]),
            total = com.elroren.api.readDouble(json.fields["total"]),
            strategy = CommonResourceUsageStrategy.fromJson(json.fields["strategy"]),
            startAt = com.elroren.api.readInt64(json.fields["start_at"]),
            endAt = com.elroren.api.readInt64(json.fields["end_at"]),
            )
}
}
