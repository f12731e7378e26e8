/*
 * Names the two diff modes, prompt (1) and model (2), and decodes a wire value by matching its
 * wire text, returning null when none match.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MethodStructDiffMode(override val wireValue: BamValue) : BamWireEnum {
    PromptDiff(BamValue.NumberValue(1.0)),
    ModelDiff(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): MethodStructDiffMode? {
            val wire = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}
