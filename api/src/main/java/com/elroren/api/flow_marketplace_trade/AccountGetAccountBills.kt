/*
 * Holds a list of bill entries and converts it to and from a BamValue object under the
 * "bill_details" key.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AccountGetAccountBills(
    public val billDetails: List<AccountBillDetail>? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "bill_details" to billDetails.bamValueOrNull(),
    )

    public companion object {
        // Each list item is read as an object and passed to AccountBillDetail.fromJson, so the
        // per-bill parsing rules live in that class.
        public fun fromJson(json: ObjectValue?): AccountGetAccountBills? = json?.let { obj ->
            AccountGetAccountBills(
                billDetails = obj.fields["bill_details"].readList { item -> item.readObject { AccountBillDetail.fromJson(it) } },
            )
        }
    }
}
