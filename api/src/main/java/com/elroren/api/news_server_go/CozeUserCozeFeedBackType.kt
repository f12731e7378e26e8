/*
 * Maps each feedback kind to a numeric wire value, so a decoded BamValue can be turned back into
 * one of four entries.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CozeUserCozeFeedBackType(
    override val wireValue: BamValue,
) : BamWireEnum {
    LikeTag(BamValue.NumberValue(1.0)),
    DislikeTag(BamValue.NumberValue(3.0)),
    LikeEvent(BamValue.NumberValue(9.0)),
    DislikeEvent(BamValue.NumberValue(11.0)),
    ;

    companion object {
        /**
         * Matches by comparing wire text rather than BamValue equality, and the first hit wins, so
         * a value whose text equals that of NumberValue(3.0) gives DislikeTag; no match gives
         * null.
         */
        fun fromJson(value: BamValue?): CozeUserCozeFeedBackType? = values().firstOrNull { entry ->
            entry.wireValue.getWireText() == value?.getWireText()
        }
    }
}
