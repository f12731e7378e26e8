/*
 * Names file types, each paired with a numeric wire value running from 0 for unspecified to 5 for
 * article.
 */
package com.elroren.api.claw_drive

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
         * Lookup uses getWireText on both sides, so a NumberValue of 2.0 decodes to
         * FILETYPETEMPLATE.
         */
        fun fromJson(value: BamValue?): FileFileType? = FileFileType.entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
