/*
 * Converts one invoice record between its typed Kotlin form and a BamValue object keyed by
 * snake_case names. toJson builds that object field by field. The companion's fromJson reads the
 * same keys back and passes enum-like and nested fields to their own fromJson methods. Every
 * property is nullable with a null default, so any key whose reader yields null just leaves that
 * property null.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Each property's key must match between toJson and fromJson, or that field no longer survives a
 * write followed by a read.
 */
data class OrderInvoiceDetailInfo(
    val applyNo: String? = null,
    val invoiceNumber: String? = null,
    val invoiceItem: String? = null,
    val salesType: CommonSalesType? = null,
    val salesName: String? = null,
    val taxNo: String? = null,
    val orderCount: String? = null,
    val totalAmount: String? = null,
    val applyTime: String? = null,
    val email: String? = null,
    val invoiceRemark: OrderInvoiceRemark? = null,
    val statusTimeline: Map<String, BamValue>? = null,
    val invoiceStatus: CommonInvoiceApplyStatus? = null,
    val failReason: String? = null,
    val invoiceType: CommonInvoiceType? = null,
) : BamJsonSerializable {
    /**
     * statusTimeline goes out as the raw BamValue map it holds, with no typed conversion of its
     * entries.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "apply_no" to bamValueOrNull(applyNo),
        "invoice_number" to bamValueOrNull(invoiceNumber),
        "invoice_item" to bamValueOrNull(invoiceItem),
        "sales_type" to bamValueOrNull(salesType),
        "sales_name" to bamValueOrNull(salesName),
        "tax_no" to bamValueOrNull(taxNo),
        // numeric fields are held as strings and written as 64-bit numbers
        "order_count" to bamInt64NumberOrNull(orderCount),
        "total_amount" to bamInt64NumberOrNull(totalAmount),
        "apply_time" to bamInt64NumberOrNull(applyTime),
        "email" to bamValueOrNull(email),
        "invoice_remark" to bamValueOrNull(invoiceRemark),
        "status_timeline" to bamValueOrNull(statusTimeline),
        "invoice_status" to bamValueOrNull(invoiceStatus),
        "fail_reason" to bamValueOrNull(failReason),
        "invoice_type" to bamValueOrNull(invoiceType),
    )

    companion object {
        // A null object gives null. A non-null object always gives an instance, even when none of
        // the keys are present.
        fun fromJson(json: BamValue.ObjectValue?): OrderInvoiceDetailInfo? {
            if (json == null) return null
            val fields = json.fields
            // orderCount, totalAmount and applyTime are read with readInt64, which pairs with
            // bamInt64NumberOrNull on the write side for the same three keys, so both directions
            // treat them alike.
            return OrderInvoiceDetailInfo(
                applyNo = readString(fields["apply_no"]),
                invoiceNumber = readString(fields["invoice_number"]),
                invoiceItem = readString(fields["invoice_item"]),
                salesType = CommonSalesType.fromJson(fields["sales_type"]),
                salesName = readString(fields["sales_name"]),
                taxNo = readString(fields["tax_no"]),
                orderCount = readInt64(fields["order_count"]),
                totalAmount = readInt64(fields["total_amount"]),
                applyTime = readInt64(fields["apply_time"]),
                email = readString(fields["email"]),
                invoiceRemark = readObject(fields["invoice_remark"]) { value -> OrderInvoiceRemark.fromJson(value) },
                statusTimeline = readJsonObject(fields["status_timeline"]),
                invoiceStatus = CommonInvoiceApplyStatus.fromJson(fields["invoice_status"]),
                failReason = readString(fields["fail_reason"]),
                invoiceType = CommonInvoiceType.fromJson(fields["invoice_type"]),
            )
        }
    }
}
