/*
 * Maps group command kinds to the wire numbers 1 to 3. fromJson picks the entry whose wire text
 * equals the incoming value's and returns null when no entry matches.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FrontierGroupCmdCode(override val wireValue: BamValue) : BamWireEnum {
    AddGroups(BamValue.NumberValue(1.0)),
    RemoveGroups(BamValue.NumberValue(2.0)),
    ReplaceWithGroups(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): FrontierGroupCmdCode? {
            val wire = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wire }
        }
    }
}
