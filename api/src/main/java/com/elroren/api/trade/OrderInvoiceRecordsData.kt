/*
 * Carries a batch of invoice records with has_more and next_index values, and maps them to and
 * from a BamValue object under the same three keys in both directions.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * invoiceRecords keeps the records as raw BamValue entries keyed by string, and nothing here
 * parses them into OrderInvoiceRecordInfo.
 */
data class OrderInvoiceRecordsData(
    val invoiceRecords: Map<String, BamValue>? = null,
    val hasMore: Boolean? = null,
    val nextIndex: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "invoice_records" to bamValueOrNull(invoiceRecords),
        "has_more" to bamValueOrNull(hasMore),
        "next_index" to bamValueOrNull(nextIndex),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderInvoiceRecordsData? {
            // A null object returns null at once instead of a data object with null fields.
            if (json == null) return null
            return OrderInvoiceRecordsData(
                invoiceRecords = readJsonObject(json.fields["invoice_records"]),
                hasMore = readBoolean(json.fields["has_more"]),
                nextIndex = readString(json.fields["next_index"]),
            )
        }
    }
}
