/*
 * Lists the report reasons with their numeric wire values in two bands: the Feedback entries take
 * 1 through 11 and the Wanted entries take 101 through 106. fromJson turns a wire value back into
 * its entry.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CozeUserCozeReportType(override val wireValue: BamValue) : BamWireEnum {
    FeedbackLike(BamValue.NumberValue(1.0)),
    FeedbackTwister(BamValue.NumberValue(2.0)),
    FeedbackNotHelpful(BamValue.NumberValue(3.0)),
    FeedbackTooWide(BamValue.NumberValue(4.0)),
    FeedbackTooComplex(BamValue.NumberValue(5.0)),
    FeedbackIncorrect(BamValue.NumberValue(6.0)),
    FeedbackImageProblem(BamValue.NumberValue(7.0)),
    FeedbackNotRelated(BamValue.NumberValue(8.0)),
    FeedbackHardToRead(BamValue.NumberValue(9.0)),
    FeedbackLowQuality(BamValue.NumberValue(10.0)),
    FeedbackOther(BamValue.NumberValue(11.0)),
    WantedViolateRights(BamValue.NumberValue(101.0)),
    WantedPorn(BamValue.NumberValue(102.0)),
    WantedIllegalMarketing(BamValue.NumberValue(103.0)),
    WantedIllegalContent(BamValue.NumberValue(104.0)),
    WantedRumors(BamValue.NumberValue(105.0)),
    WantedUnderAge(BamValue.NumberValue(106.0));

    companion object {
        fun fromJson(value: BamValue?): CozeUserCozeReportType? {
            // Compares wireText rather than the BamValue itself. The first entry whose text
            // matches wins, and a code that no entry carries gives null.
            val target = value?.wireText
            return entries.firstOrNull { it.wireValue.wireText == target }
        }
    }
}
