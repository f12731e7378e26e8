/*
 * Carries the query for a paged, sorted listing of device summary details and converts it to and
 * from the BamValue object form. Property names are camelCase, while the keys written and read are
 * snake_case, such as deviceId under device_id. toJson and fromJson each hold that mapping, so
 * both must be edited together when a field is added or renamed. Period, sort order, sort field
 * and dimension are typed values that parse themselves through their own fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class BillPublicGetDeviceSummaryDetailRequest(
    public val period: BillSummaryPeriod? = null,
    public val deviceId: String? = null,
    public val pageNum: Double? = null,
    public val pageSize: Double? = null,
    public val orderByType: BillOrderByType? = null,
    public val orderByField: BillOrderByField? = null,
    public val dimension: BillDeviceDimension? = null,
    public val customConsumerId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "period" to bamValueOrNull(period),
        "device_id" to bamValueOrNull(deviceId),
        "page_num" to bamValueOrNull(pageNum),
        "page_size" to bamValueOrNull(pageSize),
        "order_by_type" to bamValueOrNull(orderByType),
        "order_by_field" to bamValueOrNull(orderByField),
        "dimension" to bamValueOrNull(dimension),
        "custom_consumer_id" to bamValueOrNull(customConsumerId),
    )

    public companion object {
        // Returns null for a null input; otherwise each field is read on its own from its
        // snake_case key.
        public fun fromJson(json: BamValue.ObjectValue?): BillPublicGetDeviceSummaryDetailRequest? {
            if (json == null) return null
            return BillPublicGetDeviceSummaryDetailRequest(
            period = kotlin.run { BillSummaryPeriod.fromJson(json.fields["period"]) },
            deviceId = kotlin.run { readString(json.fields["device_id"]) },
            pageNum = kotlin.run { readDouble(json.fields["page_num"]) },
            pageSize = kotlin.run { readDouble(json.fields["page_size"]) },
            orderByType = kotlin.run { BillOrderByType.fromJson(json.fields["order_by_type"]) },
            orderByField = kotlin.run { BillOrderByField.fromJson(json.fields["order_by_field"]) },
            dimension = kotlin.run { BillDeviceDimension.fromJson(json.fields["dimension"]) },
            customConsumerId = kotlin.run { readString(json.fields["custom_consumer_id"]) },
            )
        }
    }
}
