/*
 * Lists the user-side states of an achievement: in progress, completed and rewarded. They are
 * carried on the wire as the numbers 0, 1 and 2.
 */
package com.elroren.api.campaign

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class AchievementAchvUserStatus(override val wireValue: BamValue) : BamWireEnum {
    INPROGRESS(BamValue.NumberValue(0.0)),
    COMPLETED(BamValue.NumberValue(1.0)),
    REWARDED(BamValue.NumberValue(2.0)),
    ;

    companion object {
        public fun fromJson(value: BamValue?): AchievementAchvUserStatus? {
            // A value that matches no entry's wire text gives null.
            return AchievementAchvUserStatus.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
