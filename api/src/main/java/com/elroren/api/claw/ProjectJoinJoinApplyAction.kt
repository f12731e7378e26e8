/*
 * Pairs each join-apply action with a numeric wire value, from which the action is read back.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ProjectJoinJoinApplyAction(override val wireValue: BamValue) : BamWireEnum {
    Approve(BamValue.NumberValue(1.0)),
    Reject(BamValue.NumberValue(2.0)),
    Ignore(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): ProjectJoinJoinApplyAction? {
            // Matches on wire text rather than on the value itself, and returns null when no
            // entry's text matches.
            return ProjectJoinJoinApplyAction.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
