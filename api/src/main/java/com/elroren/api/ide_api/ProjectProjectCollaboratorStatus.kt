/*
 * Maps a collaborator's status between the numeric wire codes 1 to 4 and enum constants.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectProjectCollaboratorStatus(override val wireValue: BamValue) : BamWireEnum {
    Confirming(BamValue.NumberValue(1.0)),
    Joined(BamValue.NumberValue(2.0)),
    Rejected(BamValue.NumberValue(3.0)),
    Expired(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): ProjectProjectCollaboratorStatus? {
            // Matches on wire text rather than BamValue equality, so text that fits no constant
            // yields null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
