/*
 * Holds a credit balance reply: total and remaining amounts kept as strings, plus a list of
 * per-item balances. toJson and fromJson share the keys total_balance, items and total_remain.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BillCreditBalanceData(
    val totalBalance: String? = null,
    val items: List<BillCreditBalanceItem>? = null,
    val totalRemain: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "total_balance" to bamValueOrNull(totalBalance),
        "items" to bamValueOrNull(items),
        "total_remain" to bamValueOrNull(totalRemain),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): BillCreditBalanceData? {
            // A null object gives null, and each field is read on its own from its key.
            if (json == null) return null

            return BillCreditBalanceData(
                totalBalance = readString(json.fields["total_balance"]),
                items = readList(json.fields["items"]) { item ->
                    readObject(item) { BillCreditBalanceItem.fromJson(it) }
                },
                totalRemain = readString(json.fields["total_remain"]),
            )
        }
    }
}
