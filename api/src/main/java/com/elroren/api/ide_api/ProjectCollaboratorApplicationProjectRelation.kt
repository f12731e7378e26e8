/*
 * Maps project relation states to fixed numeric wire values. The numbers skip 3, so an entry's
 * ordinal does not equal its wire value.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectCollaboratorApplicationProjectRelation(override val wireValue: BamValue) : BamWireEnum {
    None(BamValue.NumberValue(0.0)),
    Applied(BamValue.NumberValue(1.0)),
    Member(BamValue.NumberValue(2.0)),
    NotInSpace(BamValue.NumberValue(4.0)),
    ProjectDeleted(BamValue.NumberValue(5.0));

    companion object {
        fun fromJson(value: BamValue?): ProjectCollaboratorApplicationProjectRelation? {
            // Matches on wire text and returns null when no entry matches.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
