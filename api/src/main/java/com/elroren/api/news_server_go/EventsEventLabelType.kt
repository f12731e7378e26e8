/*
 * Lists the label kinds, each paired with a numeric wire value from 1 to 5, as used by
 * EventsEventLabel's type field.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class EventsEventLabelType(override val wireValue: BamValue) : BamWireEnum {
    General(BamValue.NumberValue(1.0)),
    Like(BamValue.NumberValue(2.0)),
    Comment(BamValue.NumberValue(3.0)),
    Recommend(BamValue.NumberValue(4.0)),
    Sentence(BamValue.NumberValue(5.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): EventsEventLabelType? {
            // Input whose wireText equals that of NumberValue(3.0) maps to Comment; input that
            // matches no entry yields null rather than an error.
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
