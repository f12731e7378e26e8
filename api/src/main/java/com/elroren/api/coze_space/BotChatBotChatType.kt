/*
 * Lists bot chat types with their numeric wire values and maps incoming values back to them.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class BotChatBotChatType(public override val wireValue: BamValue) : BamWireEnum {
    Interest(BamValue.NumberValue(1.0));

    public companion object {
        /**
         * Matches by wire text; an unmatched value yields null.
         */
        public fun fromJson(value: BamValue?): BotChatBotChatType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
