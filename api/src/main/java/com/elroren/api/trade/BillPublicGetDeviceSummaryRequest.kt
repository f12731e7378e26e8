/*
 * Holds the period and dimension that select a device summary, and converts them to and from a
 * BamValue object under the keys "period" and "dimension".
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class BillPublicGetDeviceSummaryRequest(
    val period: BillSummaryPeriod? = null,
    val dimension: BillDeviceDimension? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "period" to bamValueOrNull(this.period),
            "dimension" to bamValueOrNull(this.dimension)
        )

    companion object {
        // Returns null only when json is null. Both fields are decoded by their own type's
        // fromJson directly from the raw field value.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetDeviceSummaryRequest? =
            json?.let {
                BillPublicGetDeviceSummaryRequest(
                    period = BillSummaryPeriod.fromJson(it.fields["period"]),
                    dimension = BillDeviceDimension.fromJson(it.fields["dimension"])
                )
            }
    }
}
