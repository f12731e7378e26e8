/*
 * Maps each bot-list kind to a numeric wire value from 1 through 8. fromJson picks the first entry
 * whose wire text equals the incoming value's text, so matching goes by text form rather than
 * BamValue equality, and unmatched text gives null.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class BotBotListType(
    override val wireValue: BamValue,
) : BamWireEnum {
    Followed(BamValue.NumberValue(1.0)),
    All(BamValue.NumberValue(2.0)),
    Recommend(BamValue.NumberValue(3.0)),
    Category(BamValue.NumberValue(4.0)),
    Suggest(BamValue.NumberValue(5.0)),
    Refresh(BamValue.NumberValue(6.0)),
    FollowedByRec(BamValue.NumberValue(7.0)),
    Onboarding(BamValue.NumberValue(8.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): BotBotListType? = entries.firstOrNull { entry ->
            entry.wireValue.getWireText() == value?.getWireText()
        }
    }
}
