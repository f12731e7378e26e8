/*
 * Lists the file actions Move and Copy, with wire numbers 0 and 1.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class StorageFileAction(override val wireValue: BamValue) : BamWireEnum {
    Move(BamValue.NumberValue(0.0)),
    Copy(BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): StorageFileAction? {
            // Entries are matched by wire text. A value that matches no entry yields null rather
            // than an error.
            val wire = value?.getWireText()
            return StorageFileAction.entries.find { it.wireValue.getWireText() == wire }
        }
    }
}
