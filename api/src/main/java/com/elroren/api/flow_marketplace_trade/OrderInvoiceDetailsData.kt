/*
 * Wraps a list of invoice records under the record_list key, and OrderInvoiceDetailInfo reads and
 * writes each element.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class OrderInvoiceDetailsData(
    public val recordList: List<OrderInvoiceDetailInfo>? = null,
) : BamJsonSerializable {
    override public fun toJson(): BamValue.ObjectValue = bamObject(
        "record_list" to recordList.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OrderInvoiceDetailsData? = json?.let {
            // Each list element goes through readObject and then OrderInvoiceDetailInfo.fromJson,
            // so every record follows the same parsing rules as a single record.
            OrderInvoiceDetailsData(
                recordList = readList(json.fields["record_list"]) { value -> readObject(value) { item -> OrderInvoiceDetailInfo.fromJson(item) } },
            )
        }
    }
}
