/*
 * Defines a closed set of model tags, each tied to a numeric wire value from 1 to 11, and maps an
 * incoming wire value back to its tag by comparing wire text.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ModelModelTagValue(override val wireValue: BamValue) : BamWireEnum {
    Flagship(BamValue.NumberValue(1.0)),
    HighSpeed(BamValue.NumberValue(2.0)),
    ToolInvocation(BamValue.NumberValue(3.0)),
    RolePlaying(BamValue.NumberValue(4.0)),
    LongText(BamValue.NumberValue(5.0)),
    ImageUnderstanding(BamValue.NumberValue(6.0)),
    Reasoning(BamValue.NumberValue(7.0)),
    VideoUnderstanding(BamValue.NumberValue(8.0)),
    CostPerformance(BamValue.NumberValue(9.0)),
    CodeSpecialization(BamValue.NumberValue(10.0)),
    AudioUnderstanding(BamValue.NumberValue(11.0)),
    ;

    companion object {
        /**
         * Scans entries in declaration order and returns the first whose wire text equals the
         * input's; for example, the text of NumberValue(3.0) gives ToolInvocation, and no match
         * gives null.
         */
        fun fromJson(value: BamValue?): ModelModelTagValue? = ModelModelTagValue.entries.firstOrNull { item ->
            item.wireValue.getWireText() == value?.getWireText()
        }
    }
}
