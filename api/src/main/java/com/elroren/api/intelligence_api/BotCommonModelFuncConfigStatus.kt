/*
 * Encodes three support levels as numeric wire values 0 to 2 and decodes them in fromJson by
 * matching wire text.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotCommonModelFuncConfigStatus(override val wireValue: BamValue) : BamWireEnum {
    FullSupport(BamValue.NumberValue(0.0)),
    PoorSupport(BamValue.NumberValue(1.0)),
    NotSupport(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): BotCommonModelFuncConfigStatus? {
            // Any input whose wire text matches none of the three returns null.
            return BotCommonModelFuncConfigStatus.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
