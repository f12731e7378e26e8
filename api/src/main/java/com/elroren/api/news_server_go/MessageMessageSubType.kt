/*
 * Lists the message subtypes with the number each one is sent as, from Unknown at 0 to Tip at 10,
 * and decodes an incoming value back to its entry.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MessageMessageSubType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    CommentReply(BamValue.NumberValue(1.0)),
    ReplyReply(BamValue.NumberValue(2.0)),
    CommentDigg(BamValue.NumberValue(3.0)),
    CommentBury(BamValue.NumberValue(4.0)),
    ReplyDigg(BamValue.NumberValue(5.0)),
    ReplyBury(BamValue.NumberValue(6.0)),
    Feedback(BamValue.NumberValue(7.0)),
    Notification(BamValue.NumberValue(8.0)),
    Update(BamValue.NumberValue(9.0)),
    Tip(BamValue.NumberValue(10.0));
    /**
     * Entries are scanned in declaration order, and no two share a wire value, so at most one can
     * match. A value whose wire text equals that of NumberValue(3.0) gives CommentDigg.
     */
    companion object {
        // Matches entries by wire text; null when nothing matches.
        fun fromJson(value: BamValue?): MessageMessageSubType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
