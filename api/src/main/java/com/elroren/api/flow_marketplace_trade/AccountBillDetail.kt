/*
 * Holds one bill entry (amount, timestamp and description) and converts it to and from a BamValue
 * object; toJson and fromJson use the same three keys, so a value written by one is read back by
 * the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AccountBillDetail(
    public val amount: String? = null,
    public val timestamp: String? = null,
    public val desc: String? = null,
) : BamJsonSerializable {
    /**
     * Amount and timestamp are kept as String but are written through the int64 helper and read
     * back with readInt64, while desc stays a plain string value.
     */
    override fun toJson(): ObjectValue = bamObject(
        "amount" to amount.bamInt64NumberOrNull(),
        "timestamp" to timestamp.bamInt64NumberOrNull(),
        "desc" to desc.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: ObjectValue?): AccountBillDetail? = json?.let { obj ->
            AccountBillDetail(
                amount = obj.fields["amount"].readInt64(),
                timestamp = obj.fields["timestamp"].readInt64(),
                desc = obj.fields["desc"].readString(),
            )
        }
    }
}
