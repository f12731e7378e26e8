/*
 * Models a usage counter (used and total amounts, a strategy, and a start and end value), read
 * from and written to a JSON object under snake_case keys that fromJson and toJson must share.
 */
package com.elroren.api.flow_marketplace_trade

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
    val endAt: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OapiBenefitCommonCounter? = json?.let {
            // start_at and end_at are read with readInt64 but stored in String properties. toJson
            // writes them with bamInt64NumberOrNull instead of bamValueOrNull, so these two keys
            // take a different path from the other three.
            OapiBenefitCommonCounter(
                used = readDouble(it.fields["used"]),
                total = readDouble(it.fields["total"]),
                strategy = readString(it.fields["strategy"]),
                startAt = readInt64(it.fields["start_at"]),
                endAt = readInt64(it.fields["end_at"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "used" to bamValueOrNull(used),
        "total" to bamValueOrNull(total),
        "strategy" to bamValueOrNull(strategy),
        "start_at" to bamInt64NumberOrNull(startAt),
        "end_at" to bamInt64NumberOrNull(endAt),
    )
}
