/*
 * Lists two feedback target kinds, with wire values 1 and 2. fromJson matches on wire text and
 * returns null when no entry matches.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CozeUserFeedbackObjectType(override val wireValue: BamValue) : BamWireEnum {
    Event(BamValue.NumberValue(1.0)),
    Block(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CozeUserFeedbackObjectType? {
            val wireName = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wireName }
        }
    }
}
