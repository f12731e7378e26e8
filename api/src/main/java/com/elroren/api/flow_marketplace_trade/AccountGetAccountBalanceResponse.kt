/*
 * Response envelope for the balance call, holding a nested balance object, a numeric code and a
 * message. fromJson hands the "data" object to AccountGetAccountBalance.fromJson, so the inner
 * conversion rules live in that class.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AccountGetAccountBalanceResponse(
    public val data: AccountGetAccountBalance? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    /**
     * code is a Double, so it is read back with readDouble, not the int64 path used for amounts.
     */
    override fun toJson(): ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: ObjectValue?): AccountGetAccountBalanceResponse? = json?.let { obj ->
            AccountGetAccountBalanceResponse(
                data = obj.fields["data"].readObject { AccountGetAccountBalance.fromJson(it) },
                code = obj.fields["code"].readDouble(),
                message = obj.fields["message"].readString(),
            )
        }
    }
}
