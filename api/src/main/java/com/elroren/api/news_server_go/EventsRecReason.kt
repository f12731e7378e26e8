/*
 * Maps the numeric wire codes 1, 2 and 3 to the recommendation reasons Hot, New and Rec.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class EventsRecReason(override val wireValue: BamValue) : BamWireEnum {
    Hot(BamValue.NumberValue(1.0)),
    New(BamValue.NumberValue(2.0)),
    Rec(BamValue.NumberValue(3.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): EventsRecReason? {
            val wireText = value?.let(::getWireText)
            // Matches on the wire text of both sides rather than on the BamValue itself. With no
            // match, firstOrNull returns null.
            return entries.firstOrNull { getWireText(it.wireValue) == wireText }
        }
    }
}
