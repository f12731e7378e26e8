/*
 * Lists the kinds of user action a report can carry. Each kind is bound to a numeric wire value
 * from 1 to 11, and incoming values are mapped back to entries.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CozeUserCozeUserActionType(override val wireValue: BamValue) : BamWireEnum {
    ReadBrief(BamValue.NumberValue(1.0)),
    ReadArticle(BamValue.NumberValue(2.0)),
    Like(BamValue.NumberValue(3.0)),
    CancelLike(BamValue.NumberValue(4.0)),
    Favorite(BamValue.NumberValue(5.0)),
    CancelFavorite(BamValue.NumberValue(6.0)),
    Dislike(BamValue.NumberValue(7.0)),
    CancelDislike(BamValue.NumberValue(8.0)),
    ReadTitle(BamValue.NumberValue(9.0)),
    Click(BamValue.NumberValue(10.0)),
    ReadTTS(BamValue.NumberValue(11.0));

    companion object {
        /**
         * Matches on wire text rather than on the BamValue itself, and the first hit wins.
         * firstOrNull yields null when no entry matches.
         */
        fun fromJson(value: BamValue?): CozeUserCozeUserActionType? {
            val wireName = value?.getWireText()
            return entries.firstOrNull { it.wireValue.getWireText() == wireName }
        }
    }
}
