/*
 * Enumerates achievement reward kinds by wire value; POINTS, the only entry, travels as the number
 * 1.
 */
package com.elroren.api.campaign

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class AchievementAchvRewardType(override val wireValue: BamValue) : BamWireEnum {
    POINTS(BamValue.NumberValue(1.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): AchievementAchvRewardType? {
            // Entries are matched by wire text, so a value that matches no entry returns null.
            return AchievementAchvRewardType.entries.firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
