/*
 * Maps recognition model types to numeric wire values: SLM is 0 and LLM is 1.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonIndependentRecognitionModelType(override val wireValue: BamValue) : BamWireEnum {
    SLM(BamValue.NumberValue(0.0)),
    LLM(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Entries are matched by the getWireText of both values. When nothing matches, the result
         * is null.
         */
        fun fromJson(value: BamValue?): BotCommonIndependentRecognitionModelType? = entries.firstOrNull {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
