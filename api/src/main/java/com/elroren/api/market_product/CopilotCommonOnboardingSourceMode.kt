/*
 * Maps the wire numbers 1 to 3 to onboarding source modes. fromJson scans the entries in
 * declaration order and returns the first one whose wire text equals the input's wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CopilotCommonOnboardingSourceMode(
    override val wireValue: BamValue,
) : BamWireEnum {
    NONEED(BamValue.NumberValue(1.0)),
    USEMANUAL(BamValue.NumberValue(2.0)),
    USELLM(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CopilotCommonOnboardingSourceMode? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
