/*
 * Names the two like operations, liking and cancelling a like, as wire numbers 1 and 2.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class EventsLikeOperateType(override val wireValue: BamValue) : BamWireEnum {
    Like(BamValue.NumberValue(1.0)),
    CancelLike(BamValue.NumberValue(2.0)),
    ;

    companion object {
        /**
         * Lookup compares wireText on both sides, so input matching neither number returns null.
         */
        fun fromJson(value: BamValue?): EventsLikeOperateType? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
