/*
 * Holds a usage counter for a benefit and converts it to and from a JSON object, using the same
 * five keys in both directions. used and total are read as doubles. start_at and end_at go through
 * the int64 helpers but stay typed as String in Kotlin.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OapiBenefitCommonCounter(
    val used: Double? = null,
    val total: Double? = null,
    val strategy: String? = null,
    val startAt: String? = null,
    val endAt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "used" to bamValueOrNull(used),
        "total" to bamValueOrNull(total),
        "strategy" to bamValueOrNull(strategy),
        "start_at" to bamInt64NumberOrNull(startAt),
        "end_at" to bamInt64NumberOrNull(endAt),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OapiBenefitCommonCounter? =
            json?.let {
                OapiBenefitCommonCounter(
                    used = readDouble(json.fields["used"]),
                    total = readDouble(json.fields["total"]),
                    strategy = readString(json.fields["strategy"]),
                    startAt = readInt64(json.fields["start_at"]),
                    endAt = readInt64(json.fields["end_at"]),
                )
            }
    }
}
