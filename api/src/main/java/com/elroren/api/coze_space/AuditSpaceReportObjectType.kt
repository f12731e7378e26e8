/*
 * Lists the kinds of report target, each tied to the BamValue it has on the wire.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class AuditSpaceReportObjectType(override val wireValue: BamValue) : BamWireEnum {
    SpaceEvent(BamValue.NumberValue(1.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): AuditSpaceReportObjectType? {
            // Matching compares wire text, so a value whose text fits no entry gives null instead
            // of throwing.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
