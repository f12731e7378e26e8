/*
 * Maps the two follow actions to numeric wire values: 1.0 for Follow and 2.0 for UnFollow.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class TopicFollowType(override val wireValue: BamValue) : BamWireEnum {
    Follow(wireValue = BamValue.NumberValue(1.0)),
    UnFollow(wireValue = BamValue.NumberValue(2.0));

    companion object {
        fun fromJson(value: BamValue?): TopicFollowType? {
            // Matches on wire text rather than on BamValue equality, and gives the first entry
            // whose text equals the input's; a value that matches no entry yields null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
