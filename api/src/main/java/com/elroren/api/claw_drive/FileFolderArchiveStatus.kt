/*
 * Names the states a folder archive can report, from pending and running to succeeded, failed,
 * rejected or expired, each with a numeric wire value.
 */
package com.elroren.api.claw_drive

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
         * An input whose wire text matches no entry, such as 7.0, gives null, so callers must
         * handle an unknown status.
         */
        fun fromJson(value: BamValue?): FileFolderArchiveStatus? = FileFolderArchiveStatus.entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
