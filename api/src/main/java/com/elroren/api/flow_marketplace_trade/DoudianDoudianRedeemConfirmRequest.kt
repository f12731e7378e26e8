/*
 * Converts a redeem-confirm request between its Kotlin form and a BamValue object keyed by
 * snake_case names. toJson and fromJson use the same four keys, so an object written by one can be
 * read back by the other. The account type is handed to CommonDoudianAccountType in both
 * directions, while the other three fields are plain strings.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DoudianDoudianRedeemConfirmRequest(
    val doudianOrderId: String? = null,
    val placeOrderPhone: String? = null,
    val targetAccountType: CommonDoudianAccountType? = null,
    val targetAccountValue: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "doudian_order_id" to bamValueOrNull(this.doudianOrderId),
        "place_order_phone" to bamValueOrNull(this.placeOrderPhone),
        "target_account_type" to bamValueOrNull(this.targetAccountType),
        "target_account_value" to bamValueOrNull(this.targetAccountValue),
    )

    companion object {
        // Returns null only when json itself is null; otherwise each property is read from its own
        // key, so any key can be absent without affecting the others.
        fun fromJson(json: BamValue.ObjectValue?): DoudianDoudianRedeemConfirmRequest? =
            json?.let {
                DoudianDoudianRedeemConfirmRequest(
                    doudianOrderId = it.fields["doudian_order_id"].readString(),
                    placeOrderPhone = it.fields["place_order_phone"].readString(),
                    targetAccountType = CommonDoudianAccountType.fromJson(it.fields["target_account_type"]),
                    targetAccountValue = it.fields["target_account_value"].readString(),
                )
            }
    }
}
