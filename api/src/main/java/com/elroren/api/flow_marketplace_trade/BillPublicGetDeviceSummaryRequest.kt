/*
 * Holds the two filters for a device summary call, period and dimension, and converts them to and
 * from a BamValue object under those same key names.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

public data class BillPublicGetDeviceSummaryRequest(
    public val period: BillSummaryPeriod? = null,
    public val dimension: BillDeviceDimension? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "period" to bamValueOrNull(period),
        "dimension" to bamValueOrNull(dimension),
    )

    public companion object {
        // A null input gives a null request; otherwise each filter is parsed by its own type's
        // fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): BillPublicGetDeviceSummaryRequest? {
            if (json == null) return null
            return BillPublicGetDeviceSummaryRequest(
            period = kotlin.run { BillSummaryPeriod.fromJson(json.fields["period"]) },
            dimension = kotlin.run { BillDeviceDimension.fromJson(json.fields["dimension"]) },
            )
        }
    }
}
