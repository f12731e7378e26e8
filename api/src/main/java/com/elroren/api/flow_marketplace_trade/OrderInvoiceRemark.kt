package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 发票备注	 * This object represents the remarks of the invoice.
 * Model name: OrderInvoiceRemark
 */
public data class OrderInvoiceRemark(
    /**
     * 销售方公司开户银行	 * The bank where the sales company's account is located.
     */
    public val salesBank: String? = null,

    /**
     * 销售方公司银行账户	 * The sales company's bank account.
     */
    public val salesBankAccount: String? = null,

    /**
     * 销售方公司地址	 * The address of the sales company.
     */
    public val salesAddress: String? = null,

    /**
     * 销售方公司联系电话	 * The contact phone number of the sales company.
     */
    public val salesPhone: String? = null,

    /**
     * 备注	 * The remarks of the invoice.
     */
    public val remark: String? = null,
) : BamJsonSerializable {

    /**
     * Each property maps to a fixed snake_case key. Renaming a property must not change its key,
     * or JSON sent and received no longer fills that field.
     */
    override public fun toJson(): BamValue.ObjectValue {
        return bamObject("sales_bank" to bamValueOrNull(salesBank), "sales_bank_account" to
                bamValueOrNull(salesBankAccount), "sales_address" to bamValueOrNull(salesAddress), "sales_phone" to
                bamValueOrNull(salesPhone), "remark" to bamValueOrNull(remark))
    }

    public companion object {
        /**
         * A null object gives null instead of an empty remark. Each key is looked up on its own,
         * mirroring toJson, so keep both lists of names in step.
         */
        public fun fromJson(json: BamValue.ObjectValue?): OrderInvoiceRemark? {
            return if (json == null)
                null
            else
                OrderInvoiceRemark(salesBank = readString(json.fields["sales_bank"]),
                        salesBankAccount = readString(json.fields["sales_bank_account"]),
                        salesAddress = readString(json.fields["sales_address"]), salesPhone =
                        readString(json.fields["sales_phone"]), remark =
                        readString(json.fields["remark"]))
        }
    }
 }
