/*
 * Ties each workspace sub-type to a numeric wire value, and looks one up by comparing the wire
 * text of the values.
 */
package com.elroren.api.claw_workspace

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class WorkspaceWorkspaceSubType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Common(BamValue.NumberValue(1.0)),
    Local(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): WorkspaceWorkspaceSubType? {
            // Returns null when the value is null or no entry's wire text matches it.
            return WorkspaceWorkspaceSubType.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
