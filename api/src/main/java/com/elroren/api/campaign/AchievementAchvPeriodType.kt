/*
 * Enum of achievement period kinds: one-time, daily, weekly, monthly, custom-day and resident.
 * Each carries a numeric wire value from 1 to 6 for JSON.
 */
package com.elroren.api.campaign

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 成就周期类型
 */
enum class AchievementAchvPeriodType(override val wireValue: BamValue) : BamWireEnum {
    ONCE(BamValue.NumberValue(1.0)),
    DAILY(BamValue.NumberValue(2.0)),
    WEEKLY(BamValue.NumberValue(3.0)),
    MONTHLY(BamValue.NumberValue(4.0)),
    CUSTOMDAYS(BamValue.NumberValue(5.0)),
    RESIDENT(BamValue.NumberValue(6.0));

    companion object {
        /**
         * Compares wire text, so a number from JSON decodes to its entry, and no match gives null.
         */
        fun fromJson(value: BamValue?): AchievementAchvPeriodType? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
