/*
 * Maps a model's response format to the numeric wire codes 0, 1 and 2.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

// model response format for model.
enum class BotCommonModelResponseFormat(override val wireValue: BamValue) : BamWireEnum {
    Text(BamValue.NumberValue(0.0)),
    Markdown(BamValue.NumberValue(1.0)),
    JSON(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Compares each entry's wire text with the given value's wire text and returns the first
         * match, or null if none matches.
         */
        fun fromJson(value: BamValue?): BotCommonModelResponseFormat? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
