/*
 * Lists the capability labels a model can be tagged with, each tied to a number from 1 to 11 as
 * its wire value, and decodes incoming values back to an entry.
 */
package com.elroren.api.intelligence_api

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
    AudioUnderstanding(BamValue.NumberValue(11.0));

    companion object {
        /**
         * Both sides pass through getWireText, so the lookup depends only on the text form. An
         * incoming number matches Reasoning only if its text equals that of NumberValue(7.0).
         */
        fun fromJson(value: BamValue?): ModelModelTagValue? {
            val wire = value?.let { getWireText(it) }
            return entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
