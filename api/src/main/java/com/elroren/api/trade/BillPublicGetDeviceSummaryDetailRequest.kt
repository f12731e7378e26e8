/*
 * Holds the parameters of a paged, sortable device summary query and maps them to and from a
 * BamValue object. Kotlin properties are camelCase but the keys are snake_case, so pageNum is
 * stored under "page_num". toJson and fromJson must keep the same key strings, or that field is
 * lost on a round trip.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BillPublicGetDeviceSummaryDetailRequest(
    val period: BillSummaryPeriod? = null,
    val deviceId: String? = null,
    val pageNum: Double? = null,
    val pageSize: Double? = null,
    val orderByType: BillOrderByType? = null,
    val orderByField: BillOrderByField? = null,
    val dimension: BillDeviceDimension? = null,
    val customConsumerId: String? = null
) : BamJsonSerializable {
    /**
     * Passes each of the eight properties to bamValueOrNull under its snake_case key, in
     * declaration order.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "period" to bamValueOrNull(this.period),
            "device_id" to bamValueOrNull(this.deviceId),
            "page_num" to bamValueOrNull(this.pageNum),
            "page_size" to bamValueOrNull(this.pageSize),
            "order_by_type" to bamValueOrNull(this.orderByType),
            "order_by_field" to bamValueOrNull(this.orderByField),
            "dimension" to bamValueOrNull(this.dimension),
            "custom_consumer_id" to bamValueOrNull(this.customConsumerId)
        )

    companion object {
        // Returns null only for a null object. The period, ordering and dimension fields are
        // decoded by their own type's fromJson from the raw field value, while strings and numbers
        // go through readString and readDouble.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetDeviceSummaryDetailRequest? =
            json?.let {
                BillPublicGetDeviceSummaryDetailRequest(
                    period = BillSummaryPeriod.fromJson(it.fields["period"]),
                    deviceId = readString(it.fields["device_id"]),
                    pageNum = readDouble(it.fields["page_num"]),
                    pageSize = readDouble(it.fields["page_size"]),
                    orderByType = BillOrderByType.fromJson(it.fields["order_by_type"]),
                    orderByField = BillOrderByField.fromJson(it.fields["order_by_field"]),
                    dimension = BillDeviceDimension.fromJson(it.fields["dimension"]),
                    customConsumerId = readString(it.fields["custom_consumer_id"])
                )
            }
    }
}
