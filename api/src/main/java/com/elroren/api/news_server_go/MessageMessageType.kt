/*
 * Lists the top-level message types, Unknown, Comment, Dialog and Toast, which are sent as the
 * numbers 0 to 3.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class MessageMessageType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Comment(BamValue.NumberValue(1.0)),
    Dialog(BamValue.NumberValue(2.0)),
    Toast(BamValue.NumberValue(3.0));
    /**
     * Decoding compares wire text. For example, a value with the text of NumberValue(2.0) yields
     * Dialog.
     */
    companion object {
        // Matches entries by wire text; null when nothing matches.
        fun fromJson(value: BamValue?): MessageMessageType? = entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
    }
}
