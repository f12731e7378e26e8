/*
 * Maps the wire numbers 1.0 and 2.0 to Workspace and Conversation; fromJson compares getWireText
 * of each entry with that of the input and returns null when no entry matches.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ConversationConversationV35ObjectType(override val wireValue: BamValue) : BamWireEnum {
    Workspace(BamValue.NumberValue(1.0)),
    Conversation(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): ConversationConversationV35ObjectType? =
            entries.firstOrNull { item -> getWireText(item.wireValue) == value?.let(::getWireText) }
    }
}
