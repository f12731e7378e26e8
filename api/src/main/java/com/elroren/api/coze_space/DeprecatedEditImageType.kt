package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * fromJson matches on wireValue, not position, so reordering entries is harmless. Changing a
 * number changes what is sent and read.
 */
enum class DeprecatedEditImageType(override val wireValue: BamValue) : BamWireEnum {
    Modify(BamValue.NumberValue(1.0)),
    Clear(BamValue.NumberValue(2.0)),
    RemoveBackground(BamValue.NumberValue(3.0)),
    Inpainting(BamValue.NumberValue(4.0)),
    TextReplacement(BamValue.NumberValue(5.0));

    companion object {
        // Matches on the wire text, so a number and its string form both resolve
        fun fromJson(value: BamValue?): DeprecatedEditImageType? = entries.find {
            getWireText(it.wireValue) == value?.let { other -> getWireText(other) }
        }
    }
}
