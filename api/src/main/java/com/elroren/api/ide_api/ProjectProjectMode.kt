/*
 * Lists project modes with numeric wire values and looks up a mode from its wire form.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class ProjectProjectMode(
    override val wireValue: BamValue,
) : BamWireEnum {
    Agent(BamValue.NumberValue(0.0)),
    Ask(BamValue.NumberValue(1.0)),
    DangerousConfirm(BamValue.NumberValue(2.0)),
    Plan(BamValue.NumberValue(4.0)),
    ;

    public companion object {
        /**
         * Matching is done on wireText, not on the value itself; for example, 3.0 matches no entry
         * and yields null.
         */
        public fun fromJson(value: BamValue?): ProjectProjectMode? =
            entries.firstOrNull { entry -> entry.wireValue.wireText == value?.wireText }
    }

}
