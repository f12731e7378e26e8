/*
 * Names the account to verify by type and value, and converts it to and from a BamValue object
 * under "account_type" and "account_value".
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DoudianDoudianRedeemVerifyAccountRequest(
    /**
     * 充值账号类型
     */
    val accountType: CommonDoudianAccountType? = null,
    /**
     * 充值账号值
     */
    val accountValue: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "account_type" to bamValueOrNull(accountType),
            "account_value" to bamValueOrNull(accountValue),
        )
    }

    public companion object {
        /**
         * Null input gives null. The account type is decoded by passing the raw field to
         * CommonDoudianAccountType.fromJson, while the value uses readString, so the two fields
         * are parsed by different routines.
         */
        public fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianRedeemVerifyAccountRequest? {
            if (json == null) {
                return null
            }
            return DoudianDoudianRedeemVerifyAccountRequest(
                accountType = CommonDoudianAccountType.fromJson(json.fields["account_type"]),
                accountValue = json.fields["account_value"].readString(),
            )
        }
    }
}
