/*
 * Lists twelve feedback actions, each tied to a numeric wire value from 1 to 12, and maps incoming
 * wire values back to entries.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class InterestFeedBackType(override val wireValue: BamValue) : BamWireEnum {
    LikeTag(BamValue.NumberValue(1.0)),
    CancelLikeTag(BamValue.NumberValue(2.0)),
    DislikeTag(BamValue.NumberValue(3.0)),
    CancelDislikeTag(BamValue.NumberValue(4.0)),
    LikeBot(BamValue.NumberValue(5.0)),
    CancelLikeBot(BamValue.NumberValue(6.0)),
    DislikeBot(BamValue.NumberValue(7.0)),
    CancelDislikeBot(BamValue.NumberValue(8.0)),
    LikeEvent(BamValue.NumberValue(9.0)),
    CancelLikeEvent(BamValue.NumberValue(10.0)),
    DislikeEvent(BamValue.NumberValue(11.0)),
    CancelDislikeEvent(BamValue.NumberValue(12.0));

    companion object {
        /**
         * Matches on wire text rather than on BamValue equality, so input whose text equals that
         * of 3.0 yields DislikeTag, and text matching no entry gives null.
         */
        fun fromJson(value: BamValue?): InterestFeedBackType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
