/*
 * Names relation states carried as the numbers 0, 1, 2, 4 and 5 on the wire, and decodes an
 * incoming BamValue back to one of them.
 */
package com.elroren.api.coze_coding_ide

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
            val raw = value?.let(::getWireText)
            // Picks the first entry whose wire text equals the input's wire text; if no entry
            // matches, the result is null.
            return entries.firstOrNull { entry -> getWireText(entry.wireValue) == raw }
        }
    }
}
