/*
 * Maps the bot model config style to the numeric wire codes 0 to 3.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

// Bot model config style.
enum class BotCommonModelStyle(override val wireValue: BamValue) : BamWireEnum {
    Custom(BamValue.NumberValue(0.0)),
    Creative(BamValue.NumberValue(1.0)),
    Balance(BamValue.NumberValue(2.0)),
    Precise(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Returns the first entry whose wire text equals the given value's wire text; an unmatched
         * value yields null.
         */
        fun fromJson(value: BamValue?): BotCommonModelStyle? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
