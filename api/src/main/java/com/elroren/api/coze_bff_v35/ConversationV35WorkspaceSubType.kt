/*
 * Maps the workspace sub type to its numeric wire value, 1 for Common and 3 for Local. Decoding
 * compares wireText forms and returns null when no entry matches.
 */
package com.elroren.api.coze_bff_v35

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ConversationV35WorkspaceSubType(override val wireValue: BamValue) : BamWireEnum {
    Common(BamValue.NumberValue(1.0)),
    Local(BamValue.NumberValue(3.0));

    companion object {
        fun fromJson(value: BamValue?): ConversationV35WorkspaceSubType? {
            val wireText = value?.wireText
            return ConversationV35WorkspaceSubType.entries.firstOrNull { it.wireValue.wireText == wireText }
        }
    }
}
