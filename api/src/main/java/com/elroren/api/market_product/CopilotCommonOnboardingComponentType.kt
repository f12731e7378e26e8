/*
 * Gives the two onboarding component constants the wire codes 1 and 2. fromJson returns the
 * constant whose wire text equals the input's, and null for anything else, including 0.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class CopilotCommonOnboardingComponentType(public override val wireValue: BamValue) : BamWireEnum {
    Prologue(BamValue.NumberValue(1.0)),
    SuggestedQuestion(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        public fun fromJson(`value`: BamValue?): CopilotCommonOnboardingComponentType? = entries.find { it.wireValue.wireText ==
                value?.wireText }
    }
}
