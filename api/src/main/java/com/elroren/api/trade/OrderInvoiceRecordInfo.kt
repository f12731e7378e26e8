/*
 * Holds one invoice application record and converts it to and from a BamValue object keyed by
 * snake_case names. toJson writes each property under its key, and fromJson reads the same keys
 * back, handing the two enum-typed fields to their own fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OrderInvoiceRecordInfo(
    val applyNo: String? = null,
    val recordName: String? = null,
    val invoiceType: CommonInvoiceType? = null,
    val invoiceStatus: CommonInvoiceApplyStatus? = null,
    val applyTime: String? = null,
    val totalAmount: String? = null,
) : BamJsonSerializable {
    /**
     * applyTime and totalAmount are held as strings but written through bamInt64NumberOrNull, so
     * they leave as 64-bit number values rather than text; fromJson reads those keys back with
     * readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "apply_no" to bamValueOrNull(applyNo),
        "record_name" to bamValueOrNull(recordName),
        "invoice_type" to bamValueOrNull(invoiceType),
        "invoice_status" to bamValueOrNull(invoiceStatus),
        "apply_time" to bamInt64NumberOrNull(applyTime),
        "total_amount" to bamInt64NumberOrNull(totalAmount),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderInvoiceRecordInfo? {
            // A null object returns null before any field is read, so callers get no record rather
            // than one whose fields are all null.
            if (json == null) return null
            return OrderInvoiceRecordInfo(
                applyNo = readString(json.fields["apply_no"]),
                recordName = readString(json.fields["record_name"]),
                invoiceType = CommonInvoiceType.fromJson(json.fields["invoice_type"]),
                invoiceStatus = CommonInvoiceApplyStatus.fromJson(json.fields["invoice_status"]),
                applyTime = readInt64(json.fields["apply_time"]),
                totalAmount = readInt64(json.fields["total_amount"]),
            )
        }
    }
}
