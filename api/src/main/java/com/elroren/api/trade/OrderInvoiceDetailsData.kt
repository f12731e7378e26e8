/*
 * Wraps a list of invoice detail records under the record_list key. toJson writes the list through
 * bamValueOrNull, and fromJson rebuilds each element with OrderInvoiceDetailInfo.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class OrderInvoiceDetailsData(
    val recordList: List<OrderInvoiceDetailInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "record_list" to bamValueOrNull(recordList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderInvoiceDetailsData? {
            if (json == null) return null
            val fields = json.fields
            // Each list element goes through readObject before the per-record fromJson is called
            // on it. If record_list is absent or its reader yields null, recordList stays null.
            return OrderInvoiceDetailsData(
                recordList = readList(fields["record_list"]) { value ->
                    readObject(value) { objectValue -> OrderInvoiceDetailInfo.fromJson(objectValue) }
                },
            )
        }
    }
}
