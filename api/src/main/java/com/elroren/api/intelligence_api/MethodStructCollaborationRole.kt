/*
 * Lists six collaboration roles with wire numbers 1 through 6. Because fromJson compares wire text
 * and takes the first match, a number such as 0 or 7 matches no role and yields null.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MethodStructCollaborationRole(override val wireValue: BamValue) : BamWireEnum {
    ProjectOwner(BamValue.NumberValue(1.0)),
    ProjectEditor(BamValue.NumberValue(2.0)),
    BotEditor(BamValue.NumberValue(3.0)),
    BotDeveloper(BamValue.NumberValue(4.0)),
    BotOperator(BamValue.NumberValue(5.0)),
    BotOwner(BamValue.NumberValue(6.0));

    companion object {
        fun fromJson(value: BamValue?): MethodStructCollaborationRole? {
            val wire = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}
