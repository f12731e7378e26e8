/*
 * Builds the body of a request to apply again for an invoice on an existing application number,
 * and parses one back from a BamValue object. Properties use camelCase while the wire keys are
 * snake_case. toJson and fromJson list the same nine keys in the same order, so a renamed key must
 * change in both places. Every field is optional and defaults to null.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicReApplyInvoiceRequest(
    val applyNo: String? = null,
    val invoiceType: CommonInvoiceType? = null,
    val invoiceItem: String? = null,
    val salesType: CommonSalesType? = null,
    val salesName: String? = null,
    val salesTaxNo: String? = null,
    val email: String? = null,
    val invoiceRemark: OrderInvoiceRemark? = null,
    val confirmation: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "apply_no" to bamValueOrNull(applyNo),
        "invoice_type" to bamValueOrNull(invoiceType),
        "invoice_item" to bamValueOrNull(invoiceItem),
        "sales_type" to bamValueOrNull(salesType),
        "sales_name" to bamValueOrNull(salesName),
        "sales_tax_no" to bamValueOrNull(salesTaxNo),
        "email" to bamValueOrNull(email),
        "invoice_remark" to bamValueOrNull(invoiceRemark),
        "confirmation" to bamValueOrNull(confirmation)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicReApplyInvoiceRequest? {
            if (json == null) {
                return null
            }

            return OrderPublicReApplyInvoiceRequest(
                applyNo = json.fields[("apply_no")]?.readString(),
                invoiceType = CommonInvoiceType.fromJson(json.fields[("invoice_type")]),
                invoiceItem = json.fields[("invoice_item")]?.readString(),
                salesType = CommonSalesType.fromJson(json.fields[("sales_type")]),
                salesName = json.fields[("sales_name")]?.readString(),
                salesTaxNo = json.fields[("sales_tax_no")]?.readString(),
                email = json.fields[("email")]?.readString(),
                invoiceRemark = json.fields[("invoice_remark")]?.readObject { v -> v.let { OrderInvoiceRemark.fromJson((it as? BamValue.ObjectValue)) } },
                confirmation = json.fields[("confirmation")]?.readString()
            )
        }
    }
}
