/*
 * Maps each kind of user action to a numeric wire code and back. Each entry stores its code as
 * wireValue to satisfy BamWireEnum, and fromJson resolves an incoming value by comparing wire
 * text. The codes run from 1 to 27 in declaration order.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class UserActionUserActionType(public override val wireValue: BamValue) : BamWireEnum {
    Init(BamValue.NumberValue(1.0)),
    ShowInList(BamValue.NumberValue(2.0)),
    ReadBrief(BamValue.NumberValue(3.0)),
    ReadArticle(BamValue.NumberValue(4.0)),
    ChatByAnchor(BamValue.NumberValue(5.0)),
    ChateyByKeyword(BamValue.NumberValue(6.0)),
    ChatByInput(BamValue.NumberValue(7.0)),
    Like(BamValue.NumberValue(8.0)),
    CancelLike(BamValue.NumberValue(9.0)),
    Favorite(BamValue.NumberValue(10.0)),
    CancelFavorite(BamValue.NumberValue(11.0)),
    Dislike(BamValue.NumberValue(12.0)),
    CancelDislike(BamValue.NumberValue(13.0)),
    Login(BamValue.NumberValue(14.0)),
    Logout(BamValue.NumberValue(15.0)),
    ModifyInterest(BamValue.NumberValue(16.0)),
    FollowBot(BamValue.NumberValue(17.0)),
    UnfollowBot(BamValue.NumberValue(18.0)),
    ModifyBotCustomize(BamValue.NumberValue(19.0)),
    ShowCandidateBot(BamValue.NumberValue(20.0)),
    ReadBotDetail(BamValue.NumberValue(21.0)),
    ReadDailyTTS(BamValue.NumberValue(22.0)),
    ReadReference(BamValue.NumberValue(23.0)),
    TopicOpen(BamValue.NumberValue(24.0)),
    TopicStay(BamValue.NumberValue(25.0)),
    TopicCreate(BamValue.NumberValue(26.0)),
    ReadTitle(BamValue.NumberValue(27.0)),
    ;

    public companion object {
        /**
         * Scans the entries in declaration order and returns the first one whose wireValue has the
         * same wireText as the input. For example, an input of NumberValue(4.0) yields
         * ReadArticle. A code that matches no entry gives null, and a null input matches only an
         * entry whose wireText is also null.
         */
        public fun fromJson(value: BamValue?): UserActionUserActionType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
