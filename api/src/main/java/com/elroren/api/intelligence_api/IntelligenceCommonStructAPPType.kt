/*
 * Maps the two application kinds to numeric wire values and decodes received values by comparing
 * wire text rather than raw values.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

// IntelligenceCommonStructAPPType Enum
enum class IntelligenceCommonStructAPPType(override val wireValue: BamValue) : BamWireEnum {

    Mobile(BamValue.NumberValue(1.0)),

    Web(BamValue.NumberValue(2.0));

    companion object {

        /**
         * An unrecognised value yields null instead of an error, so callers must cope with a
         * missing app type.
         */
        fun fromJson(value: BamValue?): IntelligenceCommonStructAPPType? {
            val textValue = if (value != null) getWireText(value) else null

            return values().firstOrNull { enum ->
                getWireText(enum.wireValue) == textValue
            }
        }
    }

}
