/*
 * Models an invoice application covering one or more orders and converts it to and from the API's
 * JSON object form. toJson maps each property to its snake_case key. The companion's fromJson
 * reads the same keys back, handing the enum fields to their own fromJson, the order ids to
 * readList and the remark to readObject. Every property defaults to null, so a caller sets only
 * the fields it needs.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 请求参数
 */
data class OrderPublicApplyInvoiceRequest(
    val invoiceType: CommonInvoiceType? = null,
    val invoiceItem: String? = null,
    val salesType: CommonSalesType? = null,
    val salesName: String? = null,
    val salesTaxNo: String? = null,
    val email: String? = null,
    val orderIdList: List<String>? = null,
    val invoiceRemark: OrderInvoiceRemark? = null,
    val confirmation: String? = null
) : BamJsonSerializable {
    /**
     * These key names must stay in step with the ones read in fromJson, or a value written here
     * will not come back when parsed again.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "invoice_type" to bamValueOrNull(invoiceType),
        "invoice_item" to bamValueOrNull(invoiceItem),
        "sales_type" to bamValueOrNull(salesType),
        "sales_name" to bamValueOrNull(salesName),
        "sales_tax_no" to bamValueOrNull(salesTaxNo),
        "email" to bamValueOrNull(email),
        "order_id_list" to bamValueOrNull(orderIdList),
        "invoice_remark" to bamValueOrNull(invoiceRemark),
        "confirmation" to bamValueOrNull(confirmation)
    )

    companion object {
        // A null object gives a null request, not an instance with every field null.
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicApplyInvoiceRequest? {
            if (json == null) return null
            return OrderPublicApplyInvoiceRequest(
                invoiceType = CommonInvoiceType.fromJson(json.fields["invoice_type"]),
                invoiceItem = readString(json.fields["invoice_item"]),
                salesType = CommonSalesType.fromJson(json.fields["sales_type"]),
                salesName = readString(json.fields["sales_name"]),
                salesTaxNo = readString(json.fields["sales_tax_no"]),
                email = readString(json.fields["email"]),
                orderIdList = readList(json.fields["order_id_list"]) {
                    // Each list element is read on its own as a string.
                    readString(it)
                },
                invoiceRemark = readObject(json.fields["invoice_remark"]) {
                    // The nested remark is parsed by OrderInvoiceRemark's own fromJson, reached
                    // through readObject.
                    OrderInvoiceRemark.fromJson(it)
                },
                confirmation = readString(json.fields["confirmation"])
            )
        }
    }
}
