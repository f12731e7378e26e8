/*
 * Enumerates a workspace join relation whose wire form is a number from 0 to 3.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class WorkspaceJoinWorkspaceJoinRelation(override val wireValue: BamValue) : BamWireEnum {
    None(BamValue.NumberValue(0.0)),
    Applied(BamValue.NumberValue(1.0)),
    Member(BamValue.NumberValue(2.0)),
    Owner(BamValue.NumberValue(3.0));

    companion object {
        /**
         * Matches by wire text, so a NumberValue(2.0) gives Member, and text that matches no entry
         * gives null.
         */
        fun fromJson(value: BamValue?): WorkspaceJoinWorkspaceJoinRelation? =
            entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
