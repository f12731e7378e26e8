/*
 * Maps the numeric status codes of a settings update to enum constants, each holding its wire
 * value as a BamValue number.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class NewTasksUpdateClawSettingsStatusCode(
    override val wireValue: BamValue,
) : BamWireEnum {
    Success(BamValue.NumberValue(0.0)),
    IntroductionCheckFailed(BamValue.NumberValue(1.0)),
    PointsRewardFailed(BamValue.NumberValue(2.0)),
    SettingsUpdateFailed(BamValue.NumberValue(3.0)),
    ;

    @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE", "CAST_NEVER_SUCCEEDS", "NAME_SHADOWING")
    public companion object {
        public fun fromJson(value: BamValue?): NewTasksUpdateClawSettingsStatusCode? {
            // Compares the wire text of each entry with that of the input rather than the BamValue
            // objects themselves. When nothing matches, find returns null.
            return NewTasksUpdateClawSettingsStatusCode.entries.find({
                itEntry ->
                itEntry.wireValue.getWireText() == (value?.getWireText())
            })
        }
    }
}
