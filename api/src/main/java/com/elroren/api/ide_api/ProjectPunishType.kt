/*
 * Maps punishment kinds to the wire numbers 1.0 to 4.0.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectPunishType(override val wireValue: BamValue) : BamWireEnum {
    MUTE(BamValue.NumberValue(1.0)),
    DisableAddMember(BamValue.NumberValue(2.0)),
    DisableAddAgent(BamValue.NumberValue(3.0)),
    DisableShare(BamValue.NumberValue(4.0));

    companion object {
        /**
         * Compares wire text rather than numbers, so an input matches only if its text form equals
         * an entry's; otherwise the result is null.
         */
        fun fromJson(value: BamValue?): ProjectPunishType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
