/*
 * Maps conversation type wire numbers to entries, Private 1 and Project 2, each holding the number
 * it is sent as.
 */
package com.elroren.api.coze_bff

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ConversationConversationType(public override val wireValue: BamValue) : BamWireEnum {
    Private(BamValue.NumberValue(1.0)),
    Project(BamValue.NumberValue(2.0));

    public companion object {
        public fun fromJson(value: BamValue?): ConversationConversationType? {
            val wire = value?.let { getWireText(it) }
            // Unknown values yield null via firstOrNull.
            return entries.firstOrNull { getWireText(it.wireValue) == wire }
        }
    }
}
