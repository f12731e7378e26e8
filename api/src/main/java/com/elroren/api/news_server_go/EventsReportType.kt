/*
 * Lists the reasons a user can give for a report, numbered 1 to 10 on the wire, and finds the enum
 * entry for a decoded value.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class EventsReportType(override val wireValue: BamValue) : BamWireEnum {
        NotLike(BamValue.NumberValue(1.0)),
        PoorQuality(BamValue.NumberValue(2.0)),
        Misinformation(BamValue.NumberValue(3.0)),
        Outdated(BamValue.NumberValue(4.0)),
        NotLoad(BamValue.NumberValue(5.0)),
        ImageProblem(BamValue.NumberValue(6.0)),
        Other(BamValue.NumberValue(7.0)),
        NotSafe(BamValue.NumberValue(8.0)),
        FalseInformation(BamValue.NumberValue(9.0)),
        NoHelp(BamValue.NumberValue(10.0));

        companion object {
            fun fromJson(value: BamValue?): EventsReportType? {
                // Scans the ten entries in declaration order, comparing wireText. A value whose
                // wireText equals that of NumberValue(5.0) yields NotLoad, while a null or
                // unlisted value yields null.
                for (it in entries) if (it.wireValue.wireText == value?.wireText) return it
                return null
            }
        }
    }
