/*
 * Names the numeric codes 0 to 3 that a settings update can report, and finds the entry for a raw
 * BamValue.
 */
package com.elroren.api.claw_new_tasks

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class NewTasksUpdateClawSettingsStatusCode(override val wireValue: BamValue) : BamWireEnum {
    Success(wireValue = BamValue.NumberValue(0.0)),
    IntroductionCheckFailed(wireValue = BamValue.NumberValue(1.0)),
    PointsRewardFailed(wireValue = BamValue.NumberValue(2.0)),
    SettingsUpdateFailed(wireValue = BamValue.NumberValue(3.0));

    companion object {
        /**
         * Compares wireText rather than BamValue equality. If no entry matches, the result is
         * null.
         */
        fun fromJson(value: BamValue?): NewTasksUpdateClawSettingsStatusCode? = entries.firstOrNull { item -> item.wireValue.wireText == value?.wireText }
    }
}
