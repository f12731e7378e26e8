/*
 * Lists the reasons a user can give for an unlike on a message, from default through others, each
 * tied to a numeric wire value and parsed back by matching wire text.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/** unlike feedback reason type */
enum class BotCommonMessageFeedbackDetailType(override val wireValue: BamValue) : BamWireEnum {
    UnlikeDefault(BamValue.NumberValue(0.0)),
    UnlikeHarmful(BamValue.NumberValue(1.0)),
    UnlikeIncorrect(BamValue.NumberValue(2.0)),
    UnlikeNotFollowInstructions(BamValue.NumberValue(3.0)),
    UnlikeOthers(BamValue.NumberValue(4.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): BotCommonMessageFeedbackDetailType? =
            entries.firstOrNull {
                // An unknown code gives null.
                it.wireValue.getWireText() == value?.getWireText()
            }
    }
}
