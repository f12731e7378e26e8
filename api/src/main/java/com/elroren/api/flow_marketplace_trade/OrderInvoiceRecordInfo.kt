package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * 发票申请理信息	* This object represents the invoice application record information.
 * Model name: OrderInvoiceRecordInfo
 */
public data class OrderInvoiceRecordInfo(
    /**
     * 申请单号	 * The invoice application number.
     */
    public val applyNo: String? = null,

    /**
     * 抬头名称	 * The name of the invoice record.
     */
    public val recordName: String? = null,

    /**
     * 抬头类型	 * The type of the invoice.
     */
    public val invoiceType: CommonInvoiceType? = null,

    /**
     * 发票申请单状态	 * The status of the invoice application.
     */
    public val invoiceStatus: CommonInvoiceApplyStatus? = null,

    /**
     * 申请时间	 * The application time of the invoice.
     */
    public val applyTime: String? = null,

    /**
     * 申请金额	 * The total amount of the invoice application.
     */
    public val totalAmount: String? = null,
) : BamJsonSerializable {

    /**
     * apply_time and total_amount are held as String but written as int64 numbers, and fromJson
     * reads them back with readInt64. Change the Kotlin type and both encodings together.
     */
    override public fun toJson(): BamValue.ObjectValue {
        return bamObject("apply_no" to bamValueOrNull(applyNo), "record_name" to bamValueOrNull(recordName), "invoice_type" to
                bamValueOrNull(invoiceType), "invoice_status" to bamValueOrNull(invoiceStatus), "apply_time" to
                bamInt64NumberOrNull(applyTime), "total_amount" to bamInt64NumberOrNull(totalAmount))
    }

    public companion object {
        /**
         * A null object yields null rather than a record of null fields. The two enum fields are
         * decoded by their own fromJson, the rest by read helpers keyed exactly as in toJson.
         */
        public fun fromJson(json: BamValue.ObjectValue?): OrderInvoiceRecordInfo? {
            return if (json == null)
                null
            else
                OrderInvoiceRecordInfo(applyNo = readString(json.fields["apply_no"]), recordName =
                        readString(json.fields["record_name"]), invoiceType =
                        CommonInvoiceType.fromJson(json.fields["invoice_type"]), invoiceStatus =
                        CommonInvoiceApplyStatus.fromJson(json.fields["invoice_status"]),
                        applyTime = readInt64(json.fields["apply_time"]), totalAmount =
                        readInt64(json.fields["total_amount"]))
        }
    }
 }
