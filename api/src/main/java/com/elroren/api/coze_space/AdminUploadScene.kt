/*
 * Maps the two upload scenes to numeric wire values and back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

@Suppress("EnumEntryName")
enum class AdminUploadScene(override val wireValue: BamValue) : BamWireEnum {
    Example(BamValue.NumberValue(0.0)),
    Template(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): AdminUploadScene? {
            // Matching compares wire text. A value whose text equals that of NumberValue(1.0)
            // gives Template, and an unmatched value gives null.
            val wanted = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wanted }
        }
    }
}
