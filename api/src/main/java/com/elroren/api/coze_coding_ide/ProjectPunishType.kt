/*
 * Lists punishment types, which are carried on the wire as the numbers 1 to 4.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectPunishType(override val wireValue: BamValue) : BamWireEnum {
    MUTE(BamValue.NumberValue(1.0)), DisableAddMember(BamValue.NumberValue(2.0)), DisableAddAgent(BamValue.NumberValue(3.0)), DisableShare(BamValue.NumberValue(4.0)), ;
    companion object {
        /**
         * Compares the getWireText result of both sides rather than the BamValue objects
         * themselves. The first entry that matches is returned, and input that matches nothing
         * gives null.
         */
        fun fromJson(value: BamValue?): ProjectPunishType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
