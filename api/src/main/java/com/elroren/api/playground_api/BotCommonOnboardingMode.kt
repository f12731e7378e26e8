/*
 * Maps the onboarding mode to its numeric wire value, from 1 for NONEED through 3 for USELLM.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonOnboardingMode(
    override val wireValue: BamValue,
) : BamWireEnum {
    NONEED(BamValue.NumberValue(1.0)),
    USEMANUAL(BamValue.NumberValue(2.0)),
    USELLM(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Matches on wire text, so a NumberValue of 3.0 returns USELLM; any other value returns
         * null.
         */
        fun fromJson(value: BamValue?): BotCommonOnboardingMode? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
