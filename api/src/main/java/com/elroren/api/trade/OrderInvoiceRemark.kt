/*
 * Holds seller bank, account, address and phone details plus a free-text remark, and maps them to
 * and from a BamValue object. Each key is the snake_case form of its property name.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OrderInvoiceRemark(
    val salesBank: String? = null,
    val salesBankAccount: String? = null,
    val salesAddress: String? = null,
    val salesPhone: String? = null,
    val remark: String? = null,
) : BamJsonSerializable {
    /**
     * Every property is a plain string passed through bamValueOrNull, so unlike the record type no
     * value is turned into a number.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "sales_bank" to bamValueOrNull(salesBank),
        "sales_bank_account" to bamValueOrNull(salesBankAccount),
        "sales_address" to bamValueOrNull(salesAddress),
        "sales_phone" to bamValueOrNull(salesPhone),
        "remark" to bamValueOrNull(remark),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderInvoiceRemark? {
            // A null object returns null before any key is looked up.
            if (json == null) return null
            return OrderInvoiceRemark(
                salesBank = readString(json.fields["sales_bank"]),
                salesBankAccount = readString(json.fields["sales_bank_account"]),
                salesAddress = readString(json.fields["sales_address"]),
                salesPhone = readString(json.fields["sales_phone"]),
                remark = readString(json.fields["remark"]),
            )
        }
    }
}
