/*
 * Lists achievement granularities, each tied to a numeric wire value.
 */
package com.elroren.api.campaign

import com.elroren.api.BamValue
import com.elroren.api.BamValue.NumberValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class AchievementAchvGranularity(override val wireValue: BamValue) : BamWireEnum {
    DAILY(NumberValue(1.0)),
    WEEKLY(NumberValue(2.0)),
    CUMULATIVE(NumberValue(101.0));

    companion object {
        /**
         * Matches entries by wire text, so NumberValue(2.0) yields WEEKLY; a value that matches no
         * entry yields null.
         */
        fun fromJson(value: BamValue?): AchievementAchvGranularity? = entries.firstOrNull {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
