/*
 * Carries the account to check: its type and its value, stored under the keys account_type and
 * account_value. The type is converted by CommonDoudianAccountType in both directions, while the
 * value is a plain string.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DoudianDoudianRedeemVerifyAccountRequest(
    val accountType: CommonDoudianAccountType? = null,
    val accountValue: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "account_type" to bamValueOrNull(this.accountType),
        "account_value" to bamValueOrNull(this.accountValue),
    )

    companion object {
        // Null json gives null; the type's raw field is passed straight to
        // CommonDoudianAccountType.fromJson rather than through readObject.
        fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianRedeemVerifyAccountRequest? =
            json?.let {
                DoudianDoudianRedeemVerifyAccountRequest(
                    accountType = CommonDoudianAccountType.fromJson(it.fields["account_type"]),
                    accountValue = it.fields["account_value"].readString(),
                )
            }
    }
}
