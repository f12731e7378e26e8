/*
 * Carries the order id, ordering phone, target account type and account value for a redeem
 * confirmation, and converts them to and from a BamValue object keyed by snake_case names. toJson
 * and fromJson use the same four keys, so renaming a key on only one side breaks the round trip.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DoudianDoudianRedeemConfirmRequest(
    /**
     * 抖音订单号
     */
    val doudianOrderId: String? = null,
    /**
     * 下单手机号
     */
    val placeOrderPhone: String? = null,
    /**
     * 充值账号类型
     */
    val targetAccountType: CommonDoudianAccountType? = null,
    /**
     * 充值账号
     */
    val targetAccountValue: String? = null,
) : BamJsonSerializable {

    /**
     * Each property goes under its own key, and the account type is handed to bamValueOrNull as
     * the CommonDoudianAccountType value itself.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "doudian_order_id" to bamValueOrNull(doudianOrderId),
            "place_order_phone" to bamValueOrNull(placeOrderPhone),
            "target_account_type" to bamValueOrNull(targetAccountType),
            "target_account_value" to bamValueOrNull(targetAccountValue),
        )
    }

    public companion object {
        /**
         * A null object gives null. Otherwise each property is read on its own, and the account
         * type goes through CommonDoudianAccountType.fromJson on the raw field rather than through
         * readString.
         */
        public fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianRedeemConfirmRequest? {
            if (json == null) {
                return null
            }
            return DoudianDoudianRedeemConfirmRequest(
                doudianOrderId = json.fields["doudian_order_id"].readString(),
                placeOrderPhone = json.fields["place_order_phone"].readString(),
                targetAccountType = CommonDoudianAccountType.fromJson(json.fields["target_account_type"]),
                targetAccountValue = json.fields["target_account_value"].readString(),
            )
        }
    }
}
