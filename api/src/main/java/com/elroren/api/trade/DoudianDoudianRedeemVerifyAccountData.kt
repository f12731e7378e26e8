/*
 * Holds the result of an account check, which is whether the account exists plus its details, and
 * converts it to and from a BamValue object. Nested details are written through bamValueOrNull and
 * read by passing "account_info" to readObject with DoudianDoudianRedeemAccountInfo.fromJson, so
 * both classes must agree on that nested shape.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

public data class DoudianDoudianRedeemVerifyAccountData(
    /**
     * 账号详细信息
     */
    val accountInfo: DoudianDoudianRedeemAccountInfo? = null,
    /**
     * 账号是否存在
     */
    val isAccountExist: Boolean? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "account_info" to bamValueOrNull(accountInfo),
            "is_account_exist" to bamValueOrNull(isAccountExist),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianRedeemVerifyAccountData? {
            if (json == null) {
                return null
            }
            // is_account_exist is read with readBoolean separately from the account_info decoding.
            return DoudianDoudianRedeemVerifyAccountData(
                accountInfo = json.fields["account_info"].readObject { value -> DoudianDoudianRedeemAccountInfo.fromJson(value) },
                isAccountExist = json.fields["is_account_exist"].readBoolean(),
            )
        }
    }
}
