/*
 * Lists the kinds of item a report can target, each tied to a numeric wire value from 1 to 4.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class EventsReportTargetType(override val wireValue: BamValue) : BamWireEnum {
        Event(BamValue.NumberValue(1.0)),
        ChatContent(BamValue.NumberValue(2.0)),
        EventComment(BamValue.NumberValue(3.0)),
        CommentReply(BamValue.NumberValue(4.0));

        companion object {
            fun fromJson(value: BamValue?): EventsReportTargetType? {
                // Matches on wireText rather than on the BamValue object itself. A null or
                // unmatched value returns null.
                for (it in entries) if (it.wireValue.wireText == value?.wireText) return it
                return null
            }
        }
    }
