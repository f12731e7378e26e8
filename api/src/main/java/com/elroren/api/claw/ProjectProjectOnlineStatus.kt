/*
 * Maps a project's online state to the numbers 0 and 1 used on the wire.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectProjectOnlineStatus(override val wireValue: BamValue) : BamWireEnum {
    Offline(BamValue.NumberValue(0.0)),
    Online(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Entries are matched by wire text, so an unlisted number yields null from firstOrNull.
         */
        fun fromJson(value: BamValue?): ProjectProjectOnlineStatus? =
            entries.firstOrNull { item -> item.wireValue.getWireText() == value?.getWireText() }
    }
}
