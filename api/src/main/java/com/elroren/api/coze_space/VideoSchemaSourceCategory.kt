/*
 * Maps where a video came from to numeric wire values and decodes them again.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

// Video source category, sent as its number (1-5).

enum class VideoSchemaSourceCategory(override val wireValue: BamValue) : BamWireEnum {
    Local(BamValue.NumberValue(1.0)),
    AiGenerated(BamValue.NumberValue(2.0)),
    Asset(BamValue.NumberValue(3.0)),
    Search(BamValue.NumberValue(4.0)),
    Editing(BamValue.NumberValue(5.0));

    companion object {
        /**
         * Looks up the entry whose wire text equals the input's; with no match, such as a number
         * outside 1-5, the result is null.
         */
        fun fromJson(value: BamValue?): VideoSchemaSourceCategory? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
