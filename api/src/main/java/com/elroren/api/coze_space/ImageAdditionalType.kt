/*
 * Lists image kinds with numeric wire values; fromJson picks the first entry whose getWireText
 * equals that of the incoming value, or null when none matches.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ImageAdditionalType(override val wireValue: BamValue) : BamWireEnum {
    Upload(BamValue.NumberValue(1.0)),
    Search(BamValue.NumberValue(2.0)),
    Generate(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?) =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
