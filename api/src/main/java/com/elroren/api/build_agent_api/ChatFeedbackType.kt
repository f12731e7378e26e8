/*
 * Maps the feedback kinds Unknown, Like and Dislike to wire numbers 0, 1 and 2 and back.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ChatFeedbackType(override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    Like(BamValue.NumberValue(1.0)),
    Dislike(BamValue.NumberValue(2.0));

    companion object {
        /**
         * A value matching none of the three wire texts gives null, not Unknown.
         */
        fun fromJson(value: BamValue?): ChatFeedbackType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
}
