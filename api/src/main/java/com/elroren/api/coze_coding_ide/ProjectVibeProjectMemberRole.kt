/*
 * Maps the two member roles to numeric wire values and resolves a raw value back to a role.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ProjectVibeProjectMemberRole(override val wireValue: BamValue) : BamWireEnum {
    Creator(BamValue.NumberValue(0.0)),
    Collaborator(BamValue.NumberValue(1.0)),
    ;

    companion object {
        /**
         * Matches by wire text, so an unknown value yields null.
         */
        fun fromJson(value: BamValue?): ProjectVibeProjectMemberRole? {
            val wire = value?.wireText
            return entries.firstOrNull { it.wireValue.wireText == wire }
        }
    }
}
