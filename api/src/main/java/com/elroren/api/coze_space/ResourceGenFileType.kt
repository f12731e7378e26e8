/*
 * Maps the output file types PDF and DOCX to numeric wire codes 1 and 2, and back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ResourceGenFileType(
    override val wireValue: BamValue,
) : BamWireEnum {
    PDF(BamValue.NumberValue(1.0)),
    DOCX(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): ResourceGenFileType? {
            // Compares getWireText of each entry with that of the input; a null input or no match
            // yields null.
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
        }
    }
}
