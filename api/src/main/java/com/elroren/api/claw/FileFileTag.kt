/*
 * Lists the file tags with numeric wire codes 0 through 4 and turns a wire value back into a tag.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FileFileTag(override val wireValue: BamValue) : BamWireEnum {
    FILETAGUNSPECIFIED(BamValue.NumberValue(0.0)),
    FILETAGFAVORITE(BamValue.NumberValue(1.0)),
    FILETAGMEMORY(BamValue.NumberValue(2.0)),
    FILETAGTRASH(BamValue.NumberValue(3.0)),
    FILETAGALL(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Matching uses the wire text of both sides; any value whose text matches no entry yields
         * null rather than the unspecified tag.
         */
        fun fromJson(value: BamValue?): FileFileTag? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
