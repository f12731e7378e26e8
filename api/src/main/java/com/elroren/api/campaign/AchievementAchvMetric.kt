/*
 * Enum of achievement metric kinds, each tied to a numeric wire value used when reading and
 * writing JSON.
 */
package com.elroren.api.campaign

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * 成就指标类型
 */
enum class AchievementAchvMetric(override val wireValue: BamValue) : BamWireEnum {
    POINTS(BamValue.NumberValue(1.0)),
    TOKEN(BamValue.NumberValue(2.0));

    companion object {
        /**
         * Matches on wire text; a value that matches no entry gives null.
         */
        fun fromJson(value: BamValue?): AchievementAchvMetric? =
            entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
