/*
 * Maps the two special model tags to numeric wire values and back.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ModelModelSpecialTag(override val wireValue: BamValue): BamWireEnum {
    Terminating(BamValue.NumberValue(1.0)),
    Terminated(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): ModelModelSpecialTag? {
            // Matches on wire text, not on value equality; text that matches no entry yields null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
