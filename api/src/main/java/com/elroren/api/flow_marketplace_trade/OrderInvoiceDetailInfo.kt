/*
 * Converts one invoice record between a BAM object keyed by snake_case names and a Kotlin value
 * whose properties are all nullable. toJson and fromJson use the same fifteen keys, so a record
 * written by one can be read back by the other. A missing key passes null to its reader. Nested
 * types parse their own values through their fromJson, while status_timeline stays an untyped map
 * of BamValue.
 */
package com.elroren.api.flow_marketplace_trade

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
 * Every property defaults to null, so a caller can build a record with only the fields it has.
 * orderCount, totalAmount and applyTime are held as String, but they are read with readInt64 and
 * written with bamInt64NumberOrNull instead of the string helpers.
 */
public data class OrderInvoiceDetailInfo(
    public val applyNo: String? = null,
    public val invoiceNumber: String? = null,
    public val invoiceItem: String? = null,
    public val salesType: CommonSalesType? = null,
    public val salesName: String? = null,
    public val taxNo: String? = null,
    public val orderCount: String? = null,
    public val totalAmount: String? = null,
    public val applyTime: String? = null,
    public val email: String? = null,
    public val invoiceRemark: OrderInvoiceRemark? = null,
    public val statusTimeline: Map<String, BamValue>? = null,
    public val invoiceStatus: CommonInvoiceApplyStatus? = null,
    public val failReason: String? = null,
    public val invoiceType: CommonInvoiceType? = null,
) : BamJsonSerializable {
    /**
     * Builds the object one pair per property, in constructor order. The three int64 fields use
     * bamInt64NumberOrNull to match readInt64 in fromJson, and all the others use bamValueOrNull.
     */
    override public fun toJson(): BamValue.ObjectValue = bamObject(
        "apply_no" to applyNo.bamValueOrNull(),
        "invoice_number" to invoiceNumber.bamValueOrNull(),
        "invoice_item" to invoiceItem.bamValueOrNull(),
        "sales_type" to salesType.bamValueOrNull(),
        "sales_name" to salesName.bamValueOrNull(),
        "tax_no" to taxNo.bamValueOrNull(),
        "order_count" to orderCount.bamInt64NumberOrNull(),
        "total_amount" to totalAmount.bamInt64NumberOrNull(),
        "apply_time" to applyTime.bamInt64NumberOrNull(),
        "email" to email.bamValueOrNull(),
        "invoice_remark" to invoiceRemark.bamValueOrNull(),
        "status_timeline" to statusTimeline.bamValueOrNull(),
        "invoice_status" to invoiceStatus.bamValueOrNull(),
        "fail_reason" to failReason.bamValueOrNull(),
        "invoice_type" to invoiceType.bamValueOrNull(),
    )

    public companion object {
        // Returns null only for a null input. Any non-null object always yields a record, even one
        // with no known keys, because each field is read on its own.
        public fun fromJson(json: BamValue.ObjectValue?): OrderInvoiceDetailInfo? = json?.let {
            // Typed fields such as salesType pass the raw field value to their own fromJson,
            // whereas invoiceRemark goes through readObject before OrderInvoiceRemark.fromJson.
            OrderInvoiceDetailInfo(
                applyNo = readString(json.fields["apply_no"]),
                invoiceNumber = readString(json.fields["invoice_number"]),
                invoiceItem = readString(json.fields["invoice_item"]),
                salesType = CommonSalesType.fromJson(json.fields["sales_type"]),
                salesName = readString(json.fields["sales_name"]),
                taxNo = readString(json.fields["tax_no"]),
                orderCount = readInt64(json.fields["order_count"]),
                totalAmount = readInt64(json.fields["total_amount"]),
                applyTime = readInt64(json.fields["apply_time"]),
                email = readString(json.fields["email"]),
                invoiceRemark = readObject(json.fields["invoice_remark"]) { value -> OrderInvoiceRemark.fromJson(value) },
                statusTimeline = readJsonObject(json.fields["status_timeline"]),
                invoiceStatus = CommonInvoiceApplyStatus.fromJson(json.fields["invoice_status"]),
                failReason = readString(json.fields["fail_reason"]),
                invoiceType = CommonInvoiceType.fromJson(json.fields["invoice_type"]),
            )
        }
    }
}
