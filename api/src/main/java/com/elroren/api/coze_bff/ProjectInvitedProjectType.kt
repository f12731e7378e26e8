/*
 * Enum of invited project kinds, each backed by a numeric BamValue, where fromJson matches an
 * incoming value by comparing its getWireText form with each entry's.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectInvitedProjectType(override val wireValue: BamValue) : BamWireEnum {
    Project(BamValue.NumberValue(1.0)),
    Code(BamValue.NumberValue(2.0)),
    Video(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): ProjectInvitedProjectType? {
            val text = value?.let { getWireText(it) }
            return entries.firstOrNull { getWireText(it.wireValue) == text }
        }
    }
}
