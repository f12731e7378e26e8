package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Operation applied to a workspace.
 */
enum class WorkspaceWorkspaceOperation(override val wireValue: BamValue) : BamWireEnum {
    /**
     * The numbers are what goes on the wire. Reordering entries is harmless, but changing a number
     * changes what is sent and matched.
     */
    Pin(BamValue.NumberValue(1.0)),
    Unpin(BamValue.NumberValue(2.0)),
    Hide(BamValue.NumberValue(3.0)),
    ;

    companion object {
        // Matches by the wire text of the value; null when nothing matches.
        fun fromJson(value: BamValue?): WorkspaceWorkspaceOperation? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
