/*
 * Maps four onboarding result source constants to codes 1 to 4, where each THENTRANSLATE constant
 * takes the code right after its base constant, so LLMGEN is 1 and LLMGENTHENTRANSLATE is 2.
 * fromJson matches by wire text and returns null when nothing matches.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class CopilotCommonOnboardingResultSource(public override val wireValue: BamValue) : BamWireEnum {
    LLMGEN(BamValue.NumberValue(1.0)),
    LLMGENTHENTRANSLATE(BamValue.NumberValue(2.0)),
    MANUAL(BamValue.NumberValue(3.0)),
    MANUALTHENTRANSLATE(BamValue.NumberValue(4.0)),
    ;

    public companion object {
        public fun fromJson(`value`: BamValue?): CopilotCommonOnboardingResultSource? = entries.find { it.wireValue.wireText ==
                value?.wireText }
    }
}
