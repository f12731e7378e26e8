package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * @param applyNo No of the invoice to be rearranged for request
 * @param invoiceType Invoice type for request
 * @param invoiceItem Invoice item,Invoice item string of request
 * @param salesType Seller type for request
 * @param salesName Name for request
 * @param salesTaxNo Tax id for request
 * @param email Email to receive invoices
 * @param invoiceRemark Invoice remark
 * @param confirmation Customer confirmation
 * */
public data class OrderPublicReApplyInvoiceRequest(
    public val applyNo: String? = null,
    public val invoiceType: CommonInvoiceType? = null,
    public val invoiceItem: String? = null,
    public val salesType: CommonSalesType? = null,
    public val salesName: String? = null,
    public val salesTaxNo: String? = null,
    public val email: String? = null,
    public val invoiceRemark: OrderInvoiceRemark? = null,
    public val confirmation: String? = null,
) : BamJsonSerializable {
    /**
     * Unlike the place-order request, apply_no is written as a plain string, not an int64 number.
     * The invoice type, seller type and remark are written as nested serializable values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "apply_no" to bamValueOrNull(applyNo),
        "invoice_type" to bamValueOrNull(invoiceType),
        "invoice_item" to bamValueOrNull(invoiceItem),
        "sales_type" to bamValueOrNull(salesType),
        "sales_name" to bamValueOrNull(salesName),
        "sales_tax_no" to bamValueOrNull(salesTaxNo),
        "email" to bamValueOrNull(email),
        "invoice_remark" to bamValueOrNull(invoiceRemark),
        "confirmation" to bamValueOrNull(confirmation),
    )

    public companion object {
        // Keys must match toJson exactly, or a round trip drops fields. The type fields are passed
        // raw to their own fromJson, while invoice_remark goes through readObject first.
        public fun fromJson(json: BamValue.ObjectValue?): OrderPublicReApplyInvoiceRequest? =
            json?.let {
                OrderPublicReApplyInvoiceRequest(
                    applyNo = readString(it.fields["apply_no"]) ,
                    invoiceType = CommonInvoiceType.fromJson(it.fields["invoice_type"]) ,
                    invoiceItem = readString(it.fields["invoice_item"]) ,
                    salesType = CommonSalesType.fromJson(it.fields["sales_type"]) ,
                    salesName = readString(it.fields["sales_name"]) ,
                    salesTaxNo = readString(it.fields["sales_tax_no"]) ,
                    email = readString(it.fields["email"]) ,
                    invoiceRemark = readObject(it.fields["invoice_remark"]) { OrderInvoiceRemark.fromJson(it) } ,
                    confirmation = readString(it.fields["confirmation"]) ,
                )
            }
    }
}
