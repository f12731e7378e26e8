/*
 * Holds the payload of an account-verification reply: the account details and a flag for whether
 * the account exists. The details are a nested object, so fromJson passes that field to readObject
 * with DoudianDoudianRedeemAccountInfo.fromJson as the parser. The flag is read directly as a
 * Boolean.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class DoudianDoudianRedeemVerifyAccountData(
    val accountInfo: DoudianDoudianRedeemAccountInfo? = null,
    val isAccountExist: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "account_info" to bamValueOrNull(this.accountInfo),
        "is_account_exist" to bamValueOrNull(this.isAccountExist),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianRedeemVerifyAccountData? =
            json?.let {
                DoudianDoudianRedeemVerifyAccountData(
                    accountInfo = readObject(it.fields["account_info"]) { value -> DoudianDoudianRedeemAccountInfo.fromJson(value) },
                    isAccountExist = it.fields["is_account_exist"].readBoolean(),
                )
            }
    }
}
