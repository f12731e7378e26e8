/*
 * Maps the two opening feedback kinds, Options as 0 and Input as 1, to numeric wire values and
 * back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CozeTopicCozeTopicOpeningFeedbackType(
    override val wireValue: BamValue
) : BamWireEnum {
    Options(BamValue.NumberValue(0.0)),
    Input(BamValue.NumberValue(1.0));

    companion object {
        /**
         * Matches by comparing wire text, so NumberValue(1.0) gives Input, and a value that
         * matches neither entry gives null.
         */
        fun fromJson(value: BamValue?): CozeTopicCozeTopicOpeningFeedbackType? {
            for (entry in entries) {
                if (getWireText(entry.wireValue) == (value?.let { getWireText(it) })) {
                    return entry
                }
            }
            return null
        }
    }
}
