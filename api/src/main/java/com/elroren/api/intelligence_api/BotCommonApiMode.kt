/*
 * Gives the two API modes the numeric wire values 0 and 1, and fromJson decodes them by matching
 * wire text.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonApiMode(override val wireValue: BamValue) : BamWireEnum {
    ChatApi(BamValue.NumberValue(0.0)),
    ResponsesApi(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): BotCommonApiMode? {
            // For example, 1.0 gives ResponsesApi, and any unmatched value gives null.
            return BotCommonApiMode.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
