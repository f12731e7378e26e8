package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * Workspace subtype.
 */
enum class WorkspaceWorkspaceSubType(override val wireValue: BamValue) : BamWireEnum {
    Common(BamValue.NumberValue(1.0)),
    /**
     * The codes skip 2, so a 2 from the wire matches no entry and decodes to null.
     */
    Local(BamValue.NumberValue(3.0)),
    ;

    companion object {
        // Matches by the wire text of the value; null when nothing matches.
        fun fromJson(value: BamValue?): WorkspaceWorkspaceSubType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
