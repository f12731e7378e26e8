/*
 * Maps a derived product type to and from its wire value; DocMultiImage is carried as the number
 * 1.0.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ResourceDerivedProductType(override val wireValue: BamValue) : BamWireEnum {
    DocMultiImage(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Entries match by wire text, so NumberValue(1.0) selects DocMultiImage, and an input that
         * matches no entry returns null instead of throwing.
         */
        fun fromJson(value: BamValue?): ResourceDerivedProductType? = entries.firstOrNull {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
