/*
 * Holds a resource usage summary (item type, total, ratio and consume details) and maps it to and
 * from a BamValue object under the same four snake_case keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class BillEntityResourceUsageSummary(
    val itemType: BillBillItemType? = null,
    val total: Double? = null,
    val ratio: Double? = null,
    val entityConsumeDetail: List<BillBillConsumeDetail>? = null,
) : BamJsonSerializable {
    /**
     * The detail list is emitted whole through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "item_type" to itemType.bamValueOrNull(),
        "total" to total.bamValueOrNull(),
        "ratio" to ratio.bamValueOrNull(),
        "entity_consume_detail" to entityConsumeDetail.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillEntityResourceUsageSummary? {
            if (json == null) return null
            // total and ratio are both read as doubles. readList builds the detail list, and
            // readObject with BillBillConsumeDetail.fromJson converts each element.
            return BillEntityResourceUsageSummary(
                itemType = BillBillItemType.fromJson(json.fields["item_type"]),
                total = readDouble(json.fields["total"]),
                ratio = readDouble(json.fields["ratio"]),
                entityConsumeDetail = readList(json.fields["entity_consume_detail"]) { item ->
                    readObject(item) { BillBillConsumeDetail.fromJson(it) }
                },
            )
        }
    }
}
