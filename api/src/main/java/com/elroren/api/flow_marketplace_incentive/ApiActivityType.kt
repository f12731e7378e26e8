/*
 * Lists the activity kinds, each tied to a numeric wire value, and turns an incoming value into a
 * kind by comparing their text forms.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ApiActivityType(public override val wireValue: BamValue) : BamWireEnum {
    Unknown(BamValue.NumberValue(0.0)),
    NewUser(BamValue.NumberValue(1.0)),
    DailyLogin(BamValue.NumberValue(2.0));

    public companion object {
        /**
         * Entries are tried in declaration order. A value that matches no entry gives null, not
         * Unknown.
         */
        public fun fromJson(value: BamValue?): ApiActivityType? = ApiActivityType.entries.firstOrNull {
            getWireText(it.wireValue) == value?.let { v -> getWireText(v) }
        }
    }
}
