/*
 * Defines collaborator states, each tied to a numeric wire value, and decodes an incoming value
 * back to a state.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectProjectCollaboratorStatus(
    override val wireValue: BamValue
) : BamWireEnum {
    Confirming(BamValue.NumberValue(1.0)),
    Joined(BamValue.NumberValue(2.0)),
    Rejected(BamValue.NumberValue(3.0)),
    Expired(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): ProjectProjectCollaboratorStatus? {
            // Matches on wire text, so NumberValue(2.0) yields Joined, and no match gives null.
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
        }
    }
}
