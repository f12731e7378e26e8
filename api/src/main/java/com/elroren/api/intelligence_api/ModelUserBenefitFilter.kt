/*
 * Maps the user benefit filter choices to numeric wire values and back.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ModelUserBenefitFilter(
    override val wireValue: BamValue,
) : BamWireEnum {
    All(BamValue.NumberValue(0.0)),
    WithBenefit(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): ModelUserBenefitFilter? {
            // Matching compares wire text, and firstOrNull returns the first entry that matches;
            // input that matches no entry gives null.
            return ModelUserBenefitFilter.entries.firstOrNull {
                it.wireValue.wireText == value?.wireText
            }
        }
    }
}
