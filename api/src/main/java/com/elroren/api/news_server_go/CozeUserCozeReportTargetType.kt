/*
 * Maps the two report target kinds to the numeric wire values 1 and 2, and back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CozeUserCozeReportTargetType(override val wireValue: BamValue) : BamWireEnum {
    Event(BamValue.NumberValue(1.0)),
    Block(BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): CozeUserCozeReportTargetType? {
            // Matching is by wireText, and an input that matches no entry gives null.
            val target = value?.wireText
            return entries.firstOrNull { it.wireValue.wireText == target }
        }
    }
}
