/*
 * Wire enum of recommended query kinds, each entry carrying a number BamValue: Chat is 1.0 and
 * Feed is 2.0.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CozeWebChatRecQueryType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Chat(BamValue.NumberValue(1.0)),
    Feed(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CozeWebChatRecQueryType? {
            // Matches by comparing wire text, so a value matching neither entry gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
