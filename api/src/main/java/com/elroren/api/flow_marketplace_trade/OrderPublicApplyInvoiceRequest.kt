/*
 * Carries an invoice application: the invoice type and title, seller details, the email address
 * that receives the invoice, the orders it covers, a remark and a consent value. fromJson builds
 * the request from a BamValue object, and toJson writes it back under the same snake_case keys.
 * Any added or renamed field has to be changed in both methods. The type fields are handled by
 * CommonInvoiceType and CommonSalesType, and the nested remark by OrderInvoiceRemark.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller can build a partial request that fills in only the
 * fields it has.
 */
data class OrderPublicApplyInvoiceRequest(
    /**
     * 申请的发票类型 参考 InvoiceType 定义
     */
    val invoiceType: CommonInvoiceType? = null,
    /**
     * 申请的发票抬头
     */
    val invoiceItem: String? = null,
    /**
     * 销售方类型 参考 SalesType 定义
     */
    val salesType: CommonSalesType? = null,
    /**
     * 销售方名称
     */
    val salesName: String? = null,
    /**
     * 销售方税号
     */
    val salesTaxNo: String? = null,
    /**
     * 发票被发送的邮箱
     */
    val email: String? = null,
    /**
     * 授权的订单id列表
     */
    val orderIdList: List<String>? = null,
    /**
     * 发票备注
     */
    val invoiceRemark: OrderInvoiceRemark? = null,
    /**
     * 同意授权凭证
     */
    val confirmation: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null input gives null. The two type fields receive the raw field value and parse it in
         * their own fromJson. The order id list is read one element at a time as strings. The
         * remark is read as an object and then passed to OrderInvoiceRemark.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicApplyInvoiceRequest? {
            if (json == null) return null
            return OrderPublicApplyInvoiceRequest(
                invoiceType = CommonInvoiceType.fromJson(json.fields["invoice_type"]),
                invoiceItem = json.fields["invoice_item"].readString(),
                salesType = CommonSalesType.fromJson(json.fields["sales_type"]),
                salesName = json.fields["sales_name"].readString(),
                salesTaxNo = json.fields["sales_tax_no"].readString(),
                email = json.fields["email"].readString(),
                orderIdList = json.fields["order_id_list"].readList { it.readString() },
                invoiceRemark = json.fields["invoice_remark"].readObject { OrderInvoiceRemark.fromJson(it) },
                confirmation = json.fields["confirmation"].readString(),
            )
        }
    }
    
    /**
     * Emits all nine keys through bamValueOrNull, including the list and the nested remark object,
     * in the same order that fromJson reads them.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "invoice_type" to invoiceType.bamValueOrNull(),
            "invoice_item" to invoiceItem.bamValueOrNull(),
            "sales_type" to salesType.bamValueOrNull(),
            "sales_name" to salesName.bamValueOrNull(),
            "sales_tax_no" to salesTaxNo.bamValueOrNull(),
            "email" to email.bamValueOrNull(),
            "order_id_list" to orderIdList.bamValueOrNull(),
            "invoice_remark" to invoiceRemark.bamValueOrNull(),
            "confirmation" to confirmation.bamValueOrNull(),
        )
    }
}
