/*
 * Encodes the context modes as wire numbers, Chat at 0 and three function-call modes at 1 to 3,
 * and fromJson decodes them.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonContextMode(override val wireValue: BamValue) : BamWireEnum {
    Chat(BamValue.NumberValue(0.0)),
    FunctionCall1(BamValue.NumberValue(1.0)),
    FunctionCall2(BamValue.NumberValue(2.0)),
    FunctionCall3(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): BotCommonContextMode? {
            // Because wire text is compared, 2.0 maps to FunctionCall2, and a value outside 0 to 3
            // gives null.
            return BotCommonContextMode.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
