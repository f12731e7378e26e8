/*
 * Request for an account balance, naming the account type and the user, converted to and from a
 * BamValue object whose keys differ from the property names.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AccountGetAccountBalanceRequest(
    public val accountType: String? = null,
    public val userID: String? = null,
) : BamJsonSerializable {
    /**
     * The keys "account_type" and "UserID" must match what fromJson reads, or a round trip drops
     * that field; userID is a String written through the int64 helper.
     */
    override fun toJson(): ObjectValue = bamObject(
        "account_type" to accountType.bamValueOrNull(),
        "UserID" to userID.bamInt64NumberOrNull(),
    )

    public companion object {
        public fun fromJson(json: ObjectValue?): AccountGetAccountBalanceRequest? = json?.let { obj ->
            AccountGetAccountBalanceRequest(
                accountType = obj.fields["account_type"].readString(),
                userID = obj.fields["UserID"].readInt64(),
            )
        }
    }
}
