/*
 * Maps the two user types to numeric wire values for BamValue conversion.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class UserVolcanoUserType(override val wireValue: BamValue) : BamWireEnum {
    RootUser(BamValue.NumberValue(1.0)),
    BasicUser(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Matches by getWireText rather than by BamValue equality; when nothing matches, the
         * result is null.
         */
        fun fromJson(value: BamValue?): UserVolcanoUserType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
