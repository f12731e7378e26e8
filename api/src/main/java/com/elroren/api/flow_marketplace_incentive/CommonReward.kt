/*
 * Holds a reward's type, amount and receive type, and converts it to and from a wire object with
 * snake_case keys.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

/**
 * Reward amount and type
 */
data class CommonReward(
    val type: CommonRewardType? = null,
    val amount: String? = null,
    val receiveType: CommonReceiveType? = null
) : BamJsonSerializable {
    /**
     * The amount is held as a string but is written as a 64-bit integer number through
     * bamInt64NumberOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "type" to bamValueOrNull(type),
            "amount" to bamInt64NumberOrNull(amount),
            "receive_type" to bamValueOrNull(receiveType)
        )
    }

    companion object {
        /**
         * A null object gives null; otherwise each field is decoded on its own, so an unknown enum
         * code leaves only that field null.
         */
        fun fromJson(json: BamValue.ObjectValue?): CommonReward? {
            if (json == null) return null
            return CommonReward(
                CommonRewardType.fromJson(json.fields["type"]),
                readInt64(json.fields["amount"]),
                CommonReceiveType.fromJson(json.fields["receive_type"])
            )
        }
    }
}
