/*
 * Wraps a single balance amount, kept as a String, for conversion to and from a BamValue object
 * under the "amount" key.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class AccountGetAccountBalance(
    public val amount: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "amount" to amount.bamInt64NumberOrNull(),
    )

    public companion object {
        // A null json yields null rather than an empty balance; otherwise amount is read with
        // readInt64, which pairs with the int64 helper toJson uses.
        public fun fromJson(json: ObjectValue?): AccountGetAccountBalance? = json?.let { obj ->
            AccountGetAccountBalance(
                amount = obj.fields["amount"].readInt64(),
            )
        }
    }
}
