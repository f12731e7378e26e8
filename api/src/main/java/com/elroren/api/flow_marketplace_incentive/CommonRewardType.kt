/*
 * Enumerates reward types with wire codes, Token as 1 up to SubsidyOccupy as 4, as used by the
 * type field of CommonReward.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonRewardType(override val wireValue: BamValue) : BamWireEnum {
    Token(BamValue.NumberValue(1.0)),
    Coin(BamValue.NumberValue(2.0)),
    Credit(BamValue.NumberValue(3.0)),
    SubsidyOccupy(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Matches on wire text, so any code outside 1 to 4 returns null.
         */
        fun fromJson(value: BamValue?): CommonRewardType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
