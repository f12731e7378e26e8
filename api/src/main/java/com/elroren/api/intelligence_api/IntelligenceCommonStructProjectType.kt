/*
 * Maps the project type wire numbers 0 and 1 to enum constants, and decodes an incoming value by
 * comparing its wire text, returning null when no constant matches.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class IntelligenceCommonStructProjectType(override val wireValue: BamValue) : BamWireEnum {
    DEFAULT(BamValue.NumberValue(0.0)),
    Chux(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): IntelligenceCommonStructProjectType? {
            val wire = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}
