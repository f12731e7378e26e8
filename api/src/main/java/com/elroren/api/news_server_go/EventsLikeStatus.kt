/*
 * Lists three like states encoded as wire numbers: Like is 1, None is 2 and DisLike is 3.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class EventsLikeStatus(override val wireValue: BamValue) : BamWireEnum {
    Like(BamValue.NumberValue(1.0)),
    None(BamValue.NumberValue(2.0)),
    DisLike(BamValue.NumberValue(3.0)),
    ;

    companion object {
        /**
         * A null result means the input matched no entry, which is not the same as the None state
         * at 2.
         */
        fun fromJson(value: BamValue?): EventsLikeStatus? {
            return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
