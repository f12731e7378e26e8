/*
 * Maps the two city search modes to numeric wire values, HotCity as 1 and City as 2, and back
 * again.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ExpertAgentCitySearchType(override val wireValue: BamValue) : BamWireEnum {
    HotCity(BamValue.NumberValue(1.0)),
    City(BamValue.NumberValue(2.0));
    companion object {
        fun fromJson(value: BamValue?): ExpertAgentCitySearchType? {
            // Matching compares wire text rather than BamValue equality; a value that matches no
            // entry yields null.
            return entries.firstOrNull { entry -> entry.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
