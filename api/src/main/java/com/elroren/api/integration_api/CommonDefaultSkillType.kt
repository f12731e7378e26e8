/*
 * Default skill types start at 0.0 with Cancellable, and fromJson returns the entry whose wire
 * text equals the input's, or null.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CommonDefaultSkillType(public override val wireValue: BamValue) : BamWireEnum {
    Cancellable(BamValue.NumberValue(0.0)),
    NoCancellable(BamValue.NumberValue(1.0)),
    AlwaysDefault(BamValue.NumberValue(2.0));

    public companion object {
        public fun fromJson(value: BamValue?): CommonDefaultSkillType? {
            val key = value?.getWireText()
            // For example, an input whose wire text equals that of 2.0 returns AlwaysDefault, and
            // any text matching none of the three values returns null.
            return entries.firstOrNull { (it.wireValue.getWireText()) == key }
        }
    }
}
