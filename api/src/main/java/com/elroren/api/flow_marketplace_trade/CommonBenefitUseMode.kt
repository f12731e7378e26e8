/*
 * Pairs each benefit consumption mode with a numeric wire code and decodes received codes.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 权益消耗模式
 */
enum class CommonBenefitUseMode(override val wireValue: BamValue) : BamWireEnum {
    ByQuota(BamValue.NumberValue(1.0)),
    Unlimited(BamValue.NumberValue(2.0)),
    UnAvailable(BamValue.NumberValue(10.0));

    companion object {
        /**
         * Matches by wireText, so a value whose text equals that of 2.0 yields Unlimited; a value
         * that matches no entry gives null.
         */
        fun fromJson(value: BamValue?): CommonBenefitUseMode? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
