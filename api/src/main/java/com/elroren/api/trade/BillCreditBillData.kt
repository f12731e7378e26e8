/*
 * Holds one page of bill items with its paging markers, and converts it to and from a BamValue
 * object tree. fromJson reads snake_case keys into the camelCase fields, and toJson writes the
 * same keys back.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillCreditBillData(
    val bills: List<BillBillItem>? = null,
    val hasMore: Boolean? = null,
    val pageToken: String? = null
) : BamJsonSerializable {

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillCreditBillData? {
            // A null input object gives a null result, not an instance with every field null.
            val values = json ?: return null
            return BillCreditBillData(
                bills = readList(values.fields["bills"]) {
                    // Each list element is parsed with BillBillItem's own fromJson, so nested
                    // items follow that type's rules.
                    readObject(it, BillBillItem.Companion::fromJson)
                },
                hasMore = readBoolean(values.fields["has_more"]),
                pageToken = readString(values.fields["page_token"])
            )
        }
    }

    /**
     * Writes all three keys, passing each field through bamValueOrNull. The key names must match
     * the ones fromJson reads, or a written object would not read back the same.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bills" to bills.bamValueOrNull(),
        "has_more" to hasMore.bamValueOrNull(),
        "page_token" to pageToken.bamValueOrNull()
    )
}
