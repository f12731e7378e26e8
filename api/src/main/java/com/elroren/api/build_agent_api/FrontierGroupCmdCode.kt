/*
 * Lists the group command codes, with wire values 1 to 3.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class FrontierGroupCmdCode(override val wireValue: BamValue) : BamWireEnum {
    AddGroups(BamValue.NumberValue(1.0)),
    RemoveGroups(BamValue.NumberValue(2.0)),
    ReplaceWithGroups(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * No case carries 0, so a 0 on the wire decodes to null, as does any other value that
         * matches no case.
         */
        fun fromJson(value: BamValue?): FrontierGroupCmdCode? = entries.firstOrNull { enumCase -> enumCase.wireValue.wireText == value?.wireText }
    }
}
