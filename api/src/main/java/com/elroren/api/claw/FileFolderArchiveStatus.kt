/*
 * Names the stages of a folder archive job, from pending through running to an end state, with
 * numeric wire codes 0 to 6, and turns a wire value back into a stage.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FileFolderArchiveStatus(override val wireValue: BamValue) : BamWireEnum {
    FOLDERARCHIVESTATUSUNSPECIFIED(BamValue.NumberValue(0.0)),
    FOLDERARCHIVESTATUSPENDING(BamValue.NumberValue(1.0)),
    FOLDERARCHIVESTATUSRUNNING(BamValue.NumberValue(2.0)),
    FOLDERARCHIVESTATUSSUCCEEDED(BamValue.NumberValue(3.0)),
    FOLDERARCHIVESTATUSFAILED(BamValue.NumberValue(4.0)),
    FOLDERARCHIVESTATUSREJECTED(BamValue.NumberValue(5.0)),
    FOLDERARCHIVESTATUSEXPIRED(BamValue.NumberValue(6.0));

    companion object {
        /**
         * Looks up by wire text; an unknown or absent status yields null, so callers must handle
         * null separately from FOLDERARCHIVESTATUSUNSPECIFIED.
         */
        fun fromJson(value: BamValue?): FileFolderArchiveStatus? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
