/*
 * Maps the project online flag to numeric wire values, 0 for Offline and 1 for Online. fromJson
 * finds the entry by comparing wire text, not the raw BamValue.
 */
package com.elroren.api.claw_collab_risk

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectProjectOnlineStatus(
    override val wireValue: BamValue
) : BamWireEnum {
    Offline(wireValue = BamValue.NumberValue(0.0)),
    Online(wireValue = BamValue.NumberValue(1.0));

    companion object {
        fun fromJson(value: BamValue?): ProjectProjectOnlineStatus? {
            val wireValue = value?.getWireText()
            // A value that matches no entry yields null rather than throwing, because firstOrNull
            // is used.
            return ProjectProjectOnlineStatus.entries.firstOrNull { it.wireValue.getWireText() == wireValue }
        }
    }
}
