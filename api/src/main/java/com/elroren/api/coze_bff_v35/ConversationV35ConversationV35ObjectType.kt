/*
 * Tags a listed entry as a workspace (wire value 1) or a conversation (wire value 2), and fromJson
 * returns null for any other value.
 */
package com.elroren.api.coze_bff_v35

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ConversationV35ConversationV35ObjectType(override val wireValue: BamValue) : BamWireEnum {
    Workspace(BamValue.NumberValue(1.0)),
    Conversation(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): ConversationV35ConversationV35ObjectType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
