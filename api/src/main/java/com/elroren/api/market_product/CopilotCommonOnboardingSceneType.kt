/*
 * Maps the two onboarding scene constants to the wire codes 1 and 2 and back again. fromJson
 * compares wire text and gives null for any other value, such as 0.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class CopilotCommonOnboardingSceneType(public override val wireValue: BamValue) : BamWireEnum {
    FIRSTMET(BamValue.NumberValue(1.0)),
    WELCOMEBACK(BamValue.NumberValue(2.0)),
    ;

    public companion object {
        public fun fromJson(`value`: BamValue?): CopilotCommonOnboardingSceneType? = entries.find { it.wireValue.wireText ==
                value?.wireText }
    }
}
