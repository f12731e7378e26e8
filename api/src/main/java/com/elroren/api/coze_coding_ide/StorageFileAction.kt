/*
 * Maps the two storage file actions to numeric wire values: Move is 0 and Copy is 1.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class StorageFileAction(override val wireValue: BamValue) : BamWireEnum {
    Move(BamValue.NumberValue(0.0)),
    Copy(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Compares wire text, so a number 1.0 gives Copy; text that matches no entry gives null.
         */
        fun fromJson(value: BamValue?): StorageFileAction? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
