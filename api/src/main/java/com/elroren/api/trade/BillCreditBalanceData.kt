/*
 * Holds a credit balance as two totals plus a list of per-item entries, and converts it to and
 * from a JSON object with snake_case keys. Both totals are read with readString rather than a
 * numeric reader.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillCreditBalanceData(
    val totalBalance: String? = null,
    val items: List<BillCreditBalanceItem>? = null,
    val totalRemain: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "total_balance" to bamValueOrNull(totalBalance),
            "items" to bamValueOrNull(items),
            "total_remain" to bamValueOrNull(totalRemain)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillCreditBalanceData? {
            if (json == null) return null
            return BillCreditBalanceData(
                totalBalance = readString(json.fields["total_balance"]),
                items = readList(json.fields["items"]) { readObject(it) { BillCreditBalanceItem.fromJson(it) } },
                totalRemain = readString(json.fields["total_remain"])
            )
        }
    }
}
