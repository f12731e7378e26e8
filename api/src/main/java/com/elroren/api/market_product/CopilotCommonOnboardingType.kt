/*
 * Onboarding types keyed by wire codes 0 to 3, with None at 0.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CopilotCommonOnboardingType(
    override val wireValue: BamValue,
) : BamWireEnum {
    None(BamValue.NumberValue(0.0)),
    OnboardingNotDisplay(BamValue.NumberValue(1.0)),
    OnboardingPreset(BamValue.NumberValue(2.0)),
    OnboardingLLMGen(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * Both sides are compared through wireText, so a match needs equal text forms, and an
         * unmatched code returns null instead of throwing.
         */
        fun fromJson(value: BamValue?): CopilotCommonOnboardingType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
