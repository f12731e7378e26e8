/*
 * Lists the file types with numeric wire codes 0 through 5 and turns a wire value back into a
 * type.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FileFileType(override val wireValue: BamValue) : BamWireEnum {
    FILETYPEUNSPECIFIED(BamValue.NumberValue(0.0)),
    FILETYPEFAVORITE(BamValue.NumberValue(1.0)),
    FILETYPETEMPLATE(BamValue.NumberValue(2.0)),
    FILETYPETEMPLATECOVER(BamValue.NumberValue(3.0)),
    FILETYPEPLANTEMPLATE(BamValue.NumberValue(4.0)),
    FILETYPEARTICLE(BamValue.NumberValue(5.0));

    companion object {
        /**
         * Looks up by wire text; an input that matches none of the six codes gives null, not
         * FILETYPEUNSPECIFIED.
         */
        fun fromJson(value: BamValue?): FileFileType? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
