/*
 * Maps the two feel choices to their numeric wire values and back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class UserFeelType(override val wireValue: BamValue) : BamWireEnum {
    Good(BamValue.NumberValue(1.0)),
    Bad(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matches on wire text rather than on BamValue equality, and gives null when no entry
         * matches.
         */
        fun fromJson(value: BamValue?): UserFeelType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
