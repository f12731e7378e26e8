/*
 * Lists the workspace operations, each with the number that stands for it on the wire.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class WorkspaceWorkspaceOperation(override val wireValue: BamValue) : BamWireEnum {
    Pin(BamValue.NumberValue(1.0)),
    Unpin(BamValue.NumberValue(2.0)),
    Hide(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Matches on wire text, so an unknown value gives null instead of an error.
         */
        fun fromJson(value: BamValue?): WorkspaceWorkspaceOperation? =
            entries.firstOrNull { entry ->
                entry.wireValue.wireText == value?.wireText
            }
    }
}
